// Stand-in for an account SDK type (obfuscated name kept as the caller spells it); only a return type.
package com.bytedance.sdk.account;

public interface c_2 {
}
