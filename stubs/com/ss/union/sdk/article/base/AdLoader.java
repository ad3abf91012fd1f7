// Stand-in for the embedded game-platform SDK's AdLoader: keeps the last load it was asked for.
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.util.Log;

import com.ss.union.gamecommon.LGConfig;

class AdLoader {
    static volatile Boolean lastSplash;

    void load(Context context, LGConfig config, boolean isSplash) {
        lastSplash = isSplash;
        Log.d("AdLoader", "load isSplash=" + isSplash);
    }
}
