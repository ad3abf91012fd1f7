/*
 * Wraps the ad SDK's unified interstitial so the shared interaction-ad base can either preload one
 * ad and show it later, or load an ad and show it on demand. In requestPreLoad, only onADReceive
 * sets the inherited loaded flag. requestInteractionExpress then shows that instance once and
 * clears the flag, or else starts a fresh load that shows itself when the ad arrives. That method
 * also stores its caller in expressListener and resets clicked, so a preloaded ad's exposure,
 * click and close events reach whichever caller showed it. Closing any shown ad starts the next
 * preload, which gives a cycle of preload, show, close and preload.
 */
package ad.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.base.InteractionAdBase;
import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏
 *
 */
public class GdtInterstitialAdapter extends InteractionAdBase {

    //标识本次点击行为的状态
    public boolean clicked = false;
    /**
     * Holds the latest instance from either method. The preload's onADReceive sets it back to the
     * received ad, and the show path reads it only while loaded is true.
     */
    public UnifiedInterstitialAD unifiedAd;
    /**
     * Each requestInteractionExpress call sets this field. The preloaded ad's listener reads it
     * when an event happens, so it is null until the first show request.
     */
    public ADInteractionExpressListener expressListener;

    /**
     * Setup problems go to onPreError with -1 for a destroyed activity or missing config and -2
     * for an exception. SDK load failures go to onPerLoadFailure with the SDK's own code. Each of
     * these paths sets loaded to false.
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener callback) {
        LogUtils.i("预加载广点通插屏广告, ADID:" + adInfo.adId);

        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载广点通插屏广告被终止,当前上下文已被销毁");
            loaded = false;
            if (callback != null) {
                callback.onPreError(-1, "广点通横屏广告上下文已被销毁");
            }
            return;
        }

        // All three of appId, adId and platform must be non-empty, although only appId and adId go to
        // the SDK.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载广点通横屏广告失败：广点通横屏广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (callback != null) {
                callback.onPreError(-1, "广点通横屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        // onPreWillLoad fires before the instance is built, so a caller can see it even if the
        // constructor then throws and onPreError(-2) follows.
        try {
            if (callback != null) {
                callback.onPreWillLoad();
            }

            // Replaces any earlier ad instance held in unifiedAd. The callbacks name their own
            // instance, which a direct request may have replaced in the field meanwhile.
            final UnifiedInterstitialAD[] preloaded = new UnifiedInterstitialAD[1];
            unifiedAd = preloaded[0] = new UnifiedInterstitialAD(activity, adInfo.appId, adInfo.adId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.i("预加载广点插屏广告加载完成");
                    // Only a received ad marks the preload as usable, and the received instance is
                    // the one the next request shows. Every failure path clears the flag so
                    // requestInteractionExpress never shows an ad that did not load.
                    unifiedAd = preloaded[0];
                    loaded = true;
                    if (callback != null) {
                        callback.onPerLoadSuccess();
                    }
                }

                @Override
                public void onVideoCached() {
                    LogUtils.i("预加载广点插屏视频广告缓存完成");
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.e("预加载加载广点通插屏广告出错：" + adError.getErrorMsg());
                    loaded = false;
                    if (callback != null) {
                        callback.onPerLoadFailure(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtils.i("广点通横屏广告展开");
                }

                @Override
                public void onADExposure() {
                    LogUtils.i("广点通横屏广告曝光成功");
                    // The preload exists before any show request, so the listener is read from the
                    // field when the event happens rather than captured here. If no show request
                    // has been made yet, the exposure is only logged.
                    if (expressListener != null) {
                        expressListener.onAdShowSuccess(adInfo);
                    }
                }

                @Override
                public void onADClicked() {
                    LogUtils.i("广点通横屏广告点击");
                    // clicked is reset for each show request, so repeated clicks on one shown ad
                    // report onAdClicked only once; for example, three clicks give one callback.
                    if (expressListener != null && !clicked) {
                        LogUtils.d("广点通横屏广告点击，记录本次点击行为");
                        clicked = true;
                        expressListener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    LogUtils.i("广点通横屏广告点击关闭");
                    if (expressListener != null) {
                        expressListener.onAdClose(adInfo);
                    }
                    //请求预加载下一条广告
                    requestPreLoad(preLoadListener);
                }

            });

            // The result does not come back as a return value; it arrives later through
            // onADReceive or onNoAD.
            unifiedAd.loadAD();
        } catch (Exception e) {
            LogUtils.e("预加载广点通横屏广告初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (callback != null) {
                callback.onPreError(-2, e.getLocalizedMessage());
            }
        }

    }

    /**
     * Failures go to onAdFailed with -1 for a destroyed activity or missing config, -2 for an
     * exception, or the SDK's code when no ad comes back. The checks run before clicked and
     * expressListener are touched, so a rejected request leaves the previous listener in place.
     */
    @Override
    public void requestInteractionExpress(final @NonNull ADInteractionExpressListener callback) {
        LogUtils.i("加载广点通插屏广告, ADID:" + adInfo.adId);

        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("拉取广点通插屏广告被终止,当前上下文已被销毁");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "广点通横屏广告上下文已被销毁");
            }
            return;
        }

        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("广点通横屏广告APP_ID/广告位ID配置错误");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "广点通横屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        //重置点击标识状态
        this.clicked = false;

        try {
            // This is assigned before the preload check because the preloaded ad's exposure, click
            // and close handlers read this field.
            this.expressListener = callback;
            if (callback != null) {
                callback.onAdWillLoad(adInfo);
            }

            // A loaded preload skips loading. loaded is cleared first so a second request cannot
            // show the same instance again. On this path the caller gets onAdWillLoad but no
            // onAdLoadSuccess.
            if (loaded && unifiedAd != null) {
                LogUtils.d("使用预加载广点通横屏广告");
                loaded = false;
                unifiedAd.show();
                return;
            }

            // With no usable preload, a fresh instance is loaded and shown when it arrives. Its
            // events go straight to this call's callback, not through expressListener.
            final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
            unifiedAd = ad[0] = new UnifiedInterstitialAD(activity, adInfo.appId, adInfo.adId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.i("广点插屏广告加载完成");
                    if (callback != null) {
                        callback.onAdLoadSuccess(adInfo);
                    }
                    // Shows the instance this request created, even if a preload has replaced
                    // unifiedAd by the time the ad arrives.
                    ad[0].show();
                }

                @Override
                public void onVideoCached() {
                    LogUtils.i("广点插屏视频广告缓存完成");
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.e("加载广点通插屏广告出错，无广告, 加载下一条：" + adError.getErrorMsg());
                    if (callback != null) {
                        // Unlike the preload path, this failure leaves loaded untouched, because
                        // this instance never sets it.
                        callback.onAdFailed(adInfo, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtils.i("广点通横屏广告展开");
                }

                @Override
                public void onADExposure() {
                    LogUtils.i("广点通横屏广告曝光成功");
                    if (callback != null) {
                        callback.onAdShowSuccess(adInfo);
                    }
                }

                @Override
                public void onADClicked() {
                    LogUtils.i("广点通横屏广告点击");
                    if (callback != null && !clicked) {
                        LogUtils.d("广点通横屏广告点击，记录本次点击行为");
                        clicked = true;
                        callback.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    LogUtils.i("广点通横屏广告点击关闭");
                    if (callback != null) {
                        callback.onAdClose(adInfo);
                    }
                    //请求预加载下一条广告
                    requestPreLoad(preLoadListener);
                }

            });

            unifiedAd.loadAD();
        } catch (Exception e) {
            LogUtils.e("广点通横屏广告初始化失败: " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

}
