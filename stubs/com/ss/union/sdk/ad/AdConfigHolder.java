// Stand-in for the embedded game-platform SDK's AdConfigHolder: keeps the built ad config.
package com.ss.union.sdk.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AdConfigHolder {
    private static final AdConfigHolder INSTANCE = new AdConfigHolder();
    private volatile TTAdConfig ttAdConfig;

    public static AdConfigHolder getInstance(Context context) {
        return INSTANCE;
    }

    public void setTtAdConfig(TTAdConfig config) {
        ttAdConfig = config;
    }
}
