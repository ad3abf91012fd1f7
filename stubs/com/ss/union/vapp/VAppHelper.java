// Stand-in for the embedded game-platform SDK's VAppHelper: keeps the float-ball switch and the
// device info it was asked to read.
package com.ss.union.vapp;

import android.content.Context;
import android.os.Build;

public class VAppHelper {
    private static volatile boolean floatBall;
    private static volatile String deviceInfo;

    public static void enableFloatBall() {
        floatBall = true;
    }

    public static void initDeviceInfo(Context context) {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }
}
