// Stand-in for the embedded game-platform SDK's ad plugin helper: there is no ad plugin here, so init
// has nothing to do.
package com.ss.union.sdk.article.base;

import android.content.Context;

class AdPluginHelper {
    static void init(Context context, String appId) {
    }
}
