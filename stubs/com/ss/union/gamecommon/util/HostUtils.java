// Stand-in for the embedded game-platform SDK's HostUtils: the host its requests go to.
package com.ss.union.gamecommon.util;

public class HostUtils {
    public static String getHost() {
        return "https://gsdk.vendor.example";
    }
}
