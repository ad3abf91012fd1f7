// Stand-in for the Tencent Bugly SDK's entry class: keeps the app id and strategy it is given; Beta
// (the upgrade part) reads them when it asks the stand-in server for a strategy.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context applicationContext;
    public static String appId;
    public static BuglyStrategy strategy;

    public static void init(Context context, String appId, boolean debug) {
        init(context, appId, debug, null);
    }

    public static void init(Context context, String appId, boolean debug, BuglyStrategy strategy) {
        Bugly.applicationContext = context.getApplicationContext();
        Bugly.appId = appId;
        Bugly.strategy = strategy;
    }
}
