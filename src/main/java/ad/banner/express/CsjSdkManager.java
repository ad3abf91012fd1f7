/*
 * Initializes the openadsdk SDK lazily on first use and hands out its global TTAdManager.
 * getAdManager uses a check, a lock and a second check so that initSdk runs once even under
 * concurrent calls. buildConfig supplies the app id, the app name from the context and the debug
 * flag from BuildConfig.
 */
package ad.banner.express;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.synono.game.sdk.base.utils.AppUtils;

import sdk.core.BuildConfig;

/**
 * 穿山甲SDK管理类
 */
public class CsjSdkManager {

    /**
     * Set only after initSdk returns; if initialization throws, it stays false and the next
     * getAdManager call tries again.
     */
    public static boolean initialized;

    // 首次调用时初始化SDK
    public static TTAdManager getAdManager(Context context, String appId) {
        if (!initialized) {
            synchronized (CsjSdkManager.class) {
                if (!initialized) {
                    initSdk(context, appId);
                    initialized = true;
                }
            }
        }
        // Returns the SDK's global manager whatever appId is passed; the appId matters only on the
        // first call.
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(Context context, String appId) {
        // The config is built from the same context and appId that triggered the first
        // getAdManager call.
        TTAdSdk.init(context, buildConfig(context, appId));
    }

    /**
     * Debug logging follows BuildConfig.DEBUG; the app name comes from the context.
     */
    public static TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(AppUtils.getApplicationName(context))
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(BuildConfig.DEBUG)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

}
