// Stand-in for the account SDK's service registry (obfuscated name kept as the caller spells it):
// keeps the registered services.
package com.bytedance.sdk.account.platform.b;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.g;

public class c_2 {
    private static volatile g[] services;

    public static void a(Context context, g[] registered) {
        services = registered;
    }

    public static g[] services() {
        return services;
    }
}
