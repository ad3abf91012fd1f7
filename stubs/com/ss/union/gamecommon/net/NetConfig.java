// Stand-in for the embedded game-platform SDK's NetConfig: keeps the app id its requests carry.
package com.ss.union.gamecommon.net;

public class NetConfig {
    private static volatile String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
