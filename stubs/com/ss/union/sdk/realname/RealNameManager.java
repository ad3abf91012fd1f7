// Stand-in for the embedded game-platform SDK's RealNameManager: there is no real-name check here, so
// the arrival of the device id changes nothing.
package com.ss.union.sdk.realname;

public class RealNameManager {
    private static final RealNameManager INSTANCE = new RealNameManager();

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    public void onDeviceIdLoaded() {
    }
}
