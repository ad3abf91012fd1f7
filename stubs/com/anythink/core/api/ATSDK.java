// Stand-in for the TopOn (AnyThink) ad SDK's core entry point ATSDK: keeps the app id and key init was given.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static String appId;
    public static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
