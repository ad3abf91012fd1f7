/*
 * Every message goes under one tag and is gated by one static switch that the whole process
 * shares. With the switch off, every call does nothing.
 */
package com.synono.game.sdk.base.utils;

import android.util.Log;

/**
 * SDK log output. Nothing is printed until openDebug(true) is called (JYSDK.setDebug).
 */
public class LogUtils {

    private static final String TAG = "JYSDK";

    /**
     * Static, so a single openDebug call affects every caller of d, i and e.
     */
    private static boolean isDebug = false;

    /**
     * 设置log展示
     */
    public static void openDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            // String.valueOf lets a null message print as the text null instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
