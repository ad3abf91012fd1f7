// Stand-in for the embedded game-platform SDK's ContextUtils: nothing here reads the context, so init
// has nothing to keep.
package com.ss.union.gamecommon.util;

import android.content.Context;

public class ContextUtils {
    public static void init(Context c) {
    }
}
