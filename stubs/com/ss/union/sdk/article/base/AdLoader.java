// Stand-in for the embedded game-platform SDK's AdLoader: logs the load it was asked for (the
// placeholder ads need no preloading).
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.util.Log;

import com.ss.union.gamecommon.LGConfig;

class AdLoader {
    void load(Context context, LGConfig config, boolean isSplash) {
        Log.d("AdLoader", "load isSplash=" + isSplash);
    }
}
