// Stand-in for the embedded game-platform SDK's DebugLog: debug lines and init milestones go to
// android.util.Log.
package com.ss.union.sdk.debug;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void onThirdPartInitStart() {
        Log.d(TAG, "third-party init start");
    }

    public static void onThirdPartInitDone() {
        Log.d(TAG, "third-party init done");
    }

    public static void onTtAdInitDone() {
        Log.d(TAG, "ad SDK init done");
    }

    public static void onUnifyAdInitDone() {
        Log.d(TAG, "unified ad SDK init done");
    }
}
