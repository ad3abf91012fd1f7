// Stand-in for the embedded game-platform SDK's ad plugin helper: keeps the app id it was given.
package com.ss.union.sdk.article.base;

import android.content.Context;

class AdPluginHelper {
    static volatile String apAppId;

    static void init(Context context, String appId) {
        apAppId = appId;
    }
}
