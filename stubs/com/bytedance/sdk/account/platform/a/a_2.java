// Stand-in for the account SDK's one-key login API (obfuscated name kept as the caller spells it):
// keeps the settings it is given.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public class a_2 {
    private volatile JSONObject settings;

    public void a(JSONObject json) {
        settings = json;
    }
}
