// Stand-in for the embedded game-platform SDK's AppContext: the application context, set by LGSDK.
package com.ss.union.sdk.base;

import android.content.Context;

public class AppContext {
    private static volatile Context context;

    public static void set(Context c) {
        context = c;
    }

    public static Context get() {
        return context;
    }
}
