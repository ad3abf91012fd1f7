// Stand-in for the embedded game-platform SDK's ContextUtils: keeps the context it is given.
package com.ss.union.gamecommon.util;

import android.content.Context;

public class ContextUtils {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }
}
