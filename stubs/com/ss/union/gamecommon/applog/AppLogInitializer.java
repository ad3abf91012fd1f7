// Stand-in for the embedded game-platform SDK's AppLogInitializer: starts the analytics log and
// reports the device id it holds to SdkHelper.
package com.ss.union.gamecommon.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.sdk.article.base.SdkHelper;

public class AppLogInitializer {
    public static void init(Context context, String appId, String channel, boolean enablePlay) {
        AppLog.init(context, appId, channel);
        SdkHelper helper = SdkHelper.getInstance();
        if (helper != null) {
            helper.onDeviceIdLoaded(AppLog.getDid());
        }
    }
}
