// Stand-in for the embedded game-platform SDK's GameSdk: the concrete AdsSdkBase, one instance,
// built by LGSDK.init.
package com.ss.union.game.sdk;

import android.content.Context;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.article.base.AdsSdkBase;

public class GameSdk extends AdsSdkBase {
    private static GameSdk instance;

    public GameSdk(Context context, LGConfig config) {
        super(context, config);
        instance = this;
    }

    public static GameSdk getInstance() {
        return instance;
    }
}
