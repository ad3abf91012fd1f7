/*
 * Requests a splash ad from the openadsdk SDK and shows it in a container supplied by the base
 * class. requestSplash checks the activity, the container and the ad config, and then hands a
 * SplashLoadListener to the SDK. That listener places the splash view in the container and
 * attaches a SplashInteractionListener. Both listeners read adInfo and the clicked flag back
 * through this object.
 */
package ad.banner.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.SplashAdBase;

/**
 * 穿山甲开屏广告
 */
public class CsjSplashAd extends SplashAdBase {

    public TTAdNative adNative;
    /**
     * Reset for each request and set by SplashInteractionListener on the first click, which keeps
     * click reporting to one per request.
     */
    public boolean clicked = false;

    @Override
    public void requestSplash(@NonNull final ADSplashListener listener) {
        LogUtils.i("加载穿山甲开屏广告, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        final ViewGroup group = getContainer();
        // The container is required up front because the loaded splash view is added to it later.
        if (activity == null || group == null) {
            LogUtils.e("拉取穿山甲开屏广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "拉取穿山甲开屏广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId)
                || TextUtils.isEmpty(adInfo.adId)
                || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("穿山甲开屏广告APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "穿山甲开屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        clicked = false;
        try {
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            if (listener != null) {
                // Called after the SDK manager is built, so an exception from getAdManager yields
                // onAdFailed without a preceding onAdWillLoad.
                listener.onAdWillLoad(adInfo);
            }
            // Passes this instance so the listeners can reach adInfo and the clicked flag.
            adNative.loadSplashAd(adSlot, new SplashLoadListener(this, listener, group));
        } catch (Exception e) {
            LogUtils.e("穿山甲开屏广告初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

}
