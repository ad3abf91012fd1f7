// Stand-in for the embedded game-platform SDK's LogUtils: android.util.Log behind a level
// (android.util.Log priorities; debug lines print at level DEBUG or lower).
package com.ss.union.gamecommon.util;

import android.util.Log;

public class LogUtils {
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
