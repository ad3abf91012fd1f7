// Stand-in for the KS (Kuaishou) ad SDK's entry point KsAdSDK: keeps the config it was initialised
// with and hands out the one load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    public static SdkConfig config;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
