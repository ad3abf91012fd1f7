// Stand-in for the account SDK's API lookup (obfuscated name kept as the caller spells it): one
// one-key login API, present once a service has been registered.
package com.bytedance.sdk.account.d;

import android.content.Context;

import com.bytedance.sdk.account.platform.a.a_2;
import com.bytedance.sdk.account.platform.b.c_2;

public class d {
    private static final a_2 API = new a_2();

    public static a_2 c(Context context) {
        return c_2.services() == null ? null : API;
    }
}
