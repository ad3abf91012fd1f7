// Stand-in for the account SDK's one-key login API (obfuscated name kept as the caller spells it):
// there is no one-key login here, so the settings it is given go nowhere.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public class a_2 {

    public void a(JSONObject json) {
    }
}
