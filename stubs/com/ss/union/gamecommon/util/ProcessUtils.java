// Stand-in for the embedded game-platform SDK's ProcessUtils: init is skipped in every process but
// the app's main one (known from API 28; below that, never skipped).
package com.ss.union.gamecommon.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ProcessUtils {
    public static boolean shouldSkipInit(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        String process = Application.getProcessName();
        return process != null && !process.equals(context.getPackageName());
    }
}
