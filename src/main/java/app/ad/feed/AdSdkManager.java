/*
 * Initializes the KsAdSDK lazily, the first time a load manager is requested, using the given app
 * id and the application's name, and then returns the SDK's load manager. initialized is set only
 * after initSdk returns, so an init that throws is retried on the next call.
 */
package app.ad.feed;

import android.content.Context;

import com.synono.game.sdk.base.utils.AppUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.SdkConfig;

public class AdSdkManager {

    public static boolean initialized;

    public static KsLoadManager getLoadManager(Context context, String appId) {
        if (!initialized) {
            initSdk(context, appId);
            // Later calls skip init, so an appId passed after the first successful call has no
            // effect on the SDK.
            initialized = true;
        }
        return KsAdSDK.getLoadManager();
    }

    public static void initSdk(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName(AppUtils.getApplicationName(context))
                .showNotification(true) // 是否显示通知栏
                .debug(true) // true为debug模式
                .build());
    }

}
