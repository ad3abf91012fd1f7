// Stand-in for the embedded game-platform SDK's RealNameManager: records that the device id arrived.
package com.ss.union.sdk.realname;

public class RealNameManager {
    private static final RealNameManager INSTANCE = new RealNameManager();
    private volatile boolean deviceIdLoaded;

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    public void onDeviceIdLoaded() {
        deviceIdLoaded = true;
    }
}
