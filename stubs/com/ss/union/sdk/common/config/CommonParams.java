// Stand-in for the embedded game-platform SDK's CommonParams: keeps the app id and channel every request
// carries.
package com.ss.union.sdk.common.config;

import com.ss.union.sdk.article.base.SdkHelper;

public class CommonParams {
    private static volatile String appId;
    private static volatile String channel;

    public static void setLocalAppId(String id) {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setHelper(SdkHelper h) {
    }
}
