// Stand-in for the account SDK's one-key login config (obfuscated name kept as the caller spells it).
package com.bytedance.sdk.account.platform.onekey;

public class e {
}
