// Stand-in for the embedded game-platform SDK's VAppHelper: there is no float ball or device-info
// reader here, so both calls have nothing to do.
package com.ss.union.vapp;

import android.content.Context;

public class VAppHelper {
    public static void enableFloatBall() {
    }

    public static void initDeviceInfo(Context context) {
    }
}
