// Stand-in for the account base library's entry (obfuscated name kept as the caller spells it):
// keeps the config it is given.
package com.ss.android.a;

import com.ss.android.a_2;

public class c_2 {
    private static volatile a_2 config;

    public static void a(a_2 c) {
        config = c;
    }
}
