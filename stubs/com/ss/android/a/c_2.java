// Stand-in for the account base library's entry (obfuscated name kept as the caller spells it): there
// is no account service here, so the config it is given goes nowhere.
package com.ss.android.a;

import com.ss.android.a_2;

public class c_2 {

    public static void a(a_2 c) {
    }
}
