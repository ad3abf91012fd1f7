// Stand-in for the analytics SDK's AppLog: after init it holds a device id made once per install
// (kept in the app's prefs) and an install id made per init; both are null before init.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class AppLog {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String did;
    private static volatile String iid;
    private static volatile String appId;
    private static volatile String channel;

    public static void init(Context context, String id, String ch) {
        SharedPreferences prefs = context.getSharedPreferences("applog_standin", Context.MODE_PRIVATE);
        String saved = prefs.getString("device_id", null);
        if (saved == null) {
            saved = newId();
            prefs.edit().putString("device_id", saved).apply();
        }
        appId = id;
        channel = ch;
        did = saved;
        iid = newId();
    }

    private static String newId() {
        return String.valueOf(1000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000000000L);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }
}
