// Stand-in for the game-protection SDK's GameProtect: keeps its config and device (the user is not
// needed here).
package com.bytedance.gameprotect;

public class GameProtect {
    private static volatile UserConfig config;
    private static volatile String did;
    private static volatile String iid;

    public static void init(UserConfig userConfig) {
        config = userConfig;
    }

    public static void setDeviceInfo(String deviceId, String installId) {
        did = deviceId;
        iid = installId;
    }

    public static void setUserInfo(int type, String userId) {
    }

    public static UserConfig getConfig() {
        return config;
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }
}
