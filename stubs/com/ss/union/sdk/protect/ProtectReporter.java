// Stand-in for the embedded game-platform SDK's game-protection reporter: keeps what it reports.
package com.ss.union.sdk.protect;

import android.util.Log;

public class ProtectReporter {
    private static volatile String appName;
    private static volatile int lastVerifyResult;

    public static void onInit(String name) {
        appName = name;
        Log.d("ProtectReporter", "init " + name);
    }

    public static void onVerifyResult(int result) {
        lastVerifyResult = result;
        Log.d("ProtectReporter", "verify result " + result);
    }

    public static String getAppName() {
        return appName;
    }

    public static int getLastVerifyResult() {
        return lastVerifyResult;
    }
}
