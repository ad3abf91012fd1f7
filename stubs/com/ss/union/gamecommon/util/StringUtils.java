// Stand-in for the embedded game-platform SDK's StringUtils.
package com.ss.union.gamecommon.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
