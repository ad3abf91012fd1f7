// Stand-in for the account SDK's one-key login service (obfuscated name kept as the caller spells
// it): made from its config.
package com.bytedance.sdk.account.platform.onekey;

public class g {

    public g(e config) {
    }
}
