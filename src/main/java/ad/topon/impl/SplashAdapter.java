/*
 * Requests a TopOn splash ad into the base class's container and relays the SDK's events to an
 * ADSplashListener. After checking the activity, container and ad configuration and clearing the
 * click flag, it constructs an ATSplashAd with an anonymous listener. No separate load or show
 * call follows the construction. Precondition failures report -1 through onAdFailed, while
 * construction exceptions report -2 through onAdLoadFailed.
 */
package ad.topon.impl;

import app.ad.base.SplashAdBase;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.base.utils.LogUtils;

public class SplashAdapter extends SplashAdBase {

    /**
     * Cleared at the start of each request and set on the first click, so onAdClicked fires at
     * most once per splash.
     */
    public boolean clicked = false;

    @Override
    public void requestSplash(@NonNull ADSplashListener callback) {
        LogUtils.i("加载TopOn开屏广告, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        ViewGroup container = getContainer();
        // Both are required because the splash renders into the container on top of the activity;
        // either being null stops the request before any SDK call.
        if (activity == null || container == null) {
            LogUtils.e("拉取TopOn开屏广告被终止,当前上下文已被销毁");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "拉取TopOn开屏广告被终止,当前上下文已被销毁");
            }
            return;
        }
        // TextUtils.isEmpty rejects null as well as "" for each of the three configuration values.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("TopOn开屏广告APP_ID/广告位ID配置错误");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "TopOn开屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        setClicked(false);
        try {
            String adId = adInfo.adId;
            if (callback != null) {
                callback.onAdWillLoad(adInfo);
            }
            // The new instance is not stored in any field, and its listener holds the only
            // reference to callback.
            new ATSplashAd(activity, container, adId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.i("加载TopOn开屏广告成功, ADID:" + adInfo.adId);
                    if (callback != null) callback.onAdLoadSuccess(adInfo);
                }

                @Override
                public void onNoAdError(AdError error) {
                    LogUtils.e("加载TopOn开屏广告失败, error:" + error.toString());
                    if (callback != null) {
                        // A null or non-numeric platform code makes parseInt throw, so the failure
                        // is reported with the fallback -2.
                        int code = -2;
                        try {
                            code = Integer.parseInt(error.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onAdLoadFailed(adInfo, code, error.getPlatformMSG());
                    }
                }

                @Override
                public void onAdShow(ATAdInfo info) {
                    LogUtils.d("TopOn开屏广告显示成功");
                    if (callback != null) callback.onAdShowSuccess(adInfo);
                }

                @Override
                public void onAdClick(ATAdInfo info) {
                    LogUtils.d("TopOn开屏广告被点击");
                    // Repeated clicks on the same splash are logged but only the first is
                    // reported.
                    if (callback != null && !isClicked()) {
                        LogUtils.d("TopOn开屏广告被点击，记录本次点击行为");
                        setClicked(true);
                        callback.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo info) {
                    LogUtils.d("TopOn开屏广告关闭");
                    if (callback != null) callback.onAdClose(adInfo);
                }

                @Override
                public void onAdTick(long millisUntilFinished) {
                    // A nonzero tick is the countdown's remaining time and a zero tick its end,
                    // reported as onAdTimeOver. A skip ends the splash through onAdDismiss.
                    if (millisUntilFinished != 0) {
                        LogUtils.d("TopOn开屏广告倒计时:" + millisUntilFinished);
                    } else {
                        LogUtils.d("TopOn开屏广告倒计时结束");
                        if (callback != null) callback.onAdTimeOver(adInfo);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("TopOn开屏广告初始化失败: " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onAdLoadFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    private boolean isClicked() {
        return clicked;
    }

    private boolean setClicked(boolean clicked) {
        this.clicked = clicked;
        return clicked;
    }
}
