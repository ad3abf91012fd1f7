// Stand-in for the embedded game-platform SDK's DebugTool: there is no debug panel here, so init has
// nothing to do.
package com.ss.union.sdk.debug;

public class DebugTool {
    public static void init() {
    }
}
