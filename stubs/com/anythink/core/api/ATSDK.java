// Stand-in for the TopOn (AnyThink) ad SDK's core entry point ATSDK: keeps what init was given.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static boolean networkLogDebug;
    public static boolean integrationChecked;
    public static String appId;
    public static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        integrationChecked = true;
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
