// Stand-in for the analytics SDK's AppLog: after init it holds a device id made once per install
// (kept in the app's prefs) and an install id made per init; both are null before init.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppLog {
    private static volatile String did;
    private static volatile String iid;

    public static void init(Context context, String id, String ch) {
        SharedPreferences prefs = context.getSharedPreferences("applog_standin", Context.MODE_PRIVATE);
        String saved = prefs.getString("device_id", null);
        if (saved == null) {
            saved = newId();
            prefs.edit().putString("device_id", saved).apply();
        }
        did = saved;
        iid = newId();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }
}
