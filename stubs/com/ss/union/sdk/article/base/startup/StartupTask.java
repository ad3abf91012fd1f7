// Stand-in for the embedded game-platform SDK's startup task: it has no startup work to do here.
package com.ss.union.sdk.article.base.startup;

import android.content.Context;

public class StartupTask {
    public static void run(Context c) {
    }
}
