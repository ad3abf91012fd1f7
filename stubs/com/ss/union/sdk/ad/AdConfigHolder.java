// Stand-in for the embedded game-platform SDK's AdConfigHolder: the placeholder ads read no config, so
// the one it is handed goes nowhere.
package com.ss.union.sdk.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

public class AdConfigHolder {
    private static final AdConfigHolder INSTANCE = new AdConfigHolder();

    public static AdConfigHolder getInstance(Context context) {
        return INSTANCE;
    }

    public void setTtAdConfig(TTAdConfig config) {
    }
}
