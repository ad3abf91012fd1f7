// Stand-in for the account SDK's network interface (obfuscated name kept as the caller spells it).
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface d_2 {
    String a(int type, String url) throws Exception;

    String a(int type, String url, Map<String, String> params) throws Exception;

    int a(Context context, Throwable throwable);
}
