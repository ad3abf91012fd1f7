// Stand-in for the embedded game-platform SDK's AppIdUtils: here the app id is given as plain JSON
// text (keys appID, ap_appID, ad_appID, tt_appID, dy_appID, douyin_platform_app_id) and is returned
// as it is; nothing is decoded.
package com.ss.union.gamecommon.util;

public class AppIdUtils {
    public static String decode(String appId) {
        if (appId == null) {
            throw new IllegalArgumentException("app id is null");
        }
        return appId.trim();
    }
}
