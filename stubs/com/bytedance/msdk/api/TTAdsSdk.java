// Stand-in for the CSJ unified (mediation) ad SDK's entry point TTAdsSdk: the placeholder ads need no
// init.
package com.bytedance.msdk.api;

import android.content.Context;

public class TTAdsSdk {

    public static void initialize(Context context, TTAdConfig config) {
    }
}
