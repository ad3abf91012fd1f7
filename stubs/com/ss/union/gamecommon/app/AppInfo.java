// Stand-in for the embedded game-platform SDK's AppInfo: holds the registered provider of app and
// device info.
package com.ss.union.gamecommon.app;

import android.content.Context;

public class AppInfo {
    public interface Provider {
        Context getContext();

        String getVersionName();

        int getVersionCode();

        String getDeviceId();

        void setAppContext(Context context);
    }

    private static volatile Provider provider;

    public static void setProvider(Provider p) {
        provider = p;
    }

    public static Provider getProvider() {
        return provider;
    }
}
