// Stand-in for the account base library's config interface (obfuscated name kept as the caller spells
// it): host, context, network, and three switches.
package com.ss.android;

import android.content.Context;

public interface a_2 {
    String a();

    Context b();

    com.bytedance.sdk.account.d_2 c();

    boolean d();

    boolean e();

    com.bytedance.sdk.account.c_2 f();
}
