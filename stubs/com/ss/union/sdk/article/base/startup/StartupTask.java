// Stand-in for the embedded game-platform SDK's startup task: keeps the context it ran with.
package com.ss.union.sdk.article.base.startup;

import android.content.Context;

public class StartupTask {
    private static volatile Context context;

    public static void run(Context c) {
        context = c;
    }
}
