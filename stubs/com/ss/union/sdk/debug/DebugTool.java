// Stand-in for the embedded game-platform SDK's DebugTool: records that it was started.
package com.ss.union.sdk.debug;

public class DebugTool {
    private static volatile boolean started;

    public static void init() {
        started = true;
    }
}
