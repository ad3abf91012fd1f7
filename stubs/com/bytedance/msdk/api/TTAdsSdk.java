// Stand-in for the CSJ unified (mediation) ad SDK's entry point TTAdsSdk: keeps the config it was
// initialised with.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTAdsSdk {

    public static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig config) {
        TTAdsSdk.config = config;
    }
}
