// Stand-in for the account SDK's one-key login service (obfuscated name kept as the caller spells
// it): wraps its config.
package com.bytedance.sdk.account.platform.onekey;

public class g {
    public final e config;

    public g(e config) {
        this.config = config;
    }
}
