/*
 * Wraps an AnyThink ATInterstitial as an interaction (interstitial) ad, using the same two-step
 * flow as the full-screen video ad. requestPreLoad loads an instance ahead of time and sets the
 * inherited loaded flag on success. requestInteractionExpress either shows that instance or loads
 * a new one and shows it once loaded. Show, click and close events go to an
 * ADInteractionExpressListener, and the video callbacks are left empty. Every close triggers
 * another preload through the stored preLoadListener.
 */
package ad.topon.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.base.InteractionAdBase;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

public class TopOnInteractionAd extends InteractionAdBase {

    /**
     * The single live instance, replaced by each request and nulled by destroy.
     */
    public ATInterstitial interstitial;

    /**
     * Set by requestInteractionExpress. Preloaded callbacks read it when they fire, so they report
     * to the caller that later shows the ad.
     */
    public ADInteractionExpressListener listener;

    /**
     * Allows one onAdClicked per show and is reset by requestInteractionExpress.
     */
    public boolean clicked = false;

    /**
     * loaded becomes true only after a successful load and is cleared on every failure. A
     * missing activity or empty ids report -1, and an exception reports -2.
     */
    @Override
    public void requestPreLoad(@NonNull PreLoadADListener preLoadListener) {
        LogUtils.i("预加载TopOn插屏广告, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载TopOn插屏广告被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "当前上下文已被销毁");
            }
        } else if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载TopOn插屏广告失败：TopOn插屏广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "TopOn插屏广告APP_ID/广告位ID配置错误");
            }
        } else {
            try {
                if (preLoadListener != null) {
                    // Signalled before any construction, so it fires even when the try block later
                    // fails with -2.
                    preLoadListener.onPreWillLoad();
                }
                // Detaches the earlier instance's listener so its callbacks are no longer attached
                // to it.
                destroy();
                interstitial = new ATInterstitial(activity, adInfo.adId);
                interstitial.setAdListener(new ATInterstitialListener() {
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.i("预加载TopOn插屏广告成功, ADID:" + adInfo.adId);
                        // preLoadListener here is the captured parameter of this call.
                        loaded = true;
                        if (preLoadListener != null) {
                            preLoadListener.onPerLoadSuccess();
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e("预加载TopOn插屏广告出错, error:" + adError.toString());
                        loaded = false;
                        if (preLoadListener != null) {
                            int errorCode;
                            try {
                                // A code of "2001" parses to 2001, while null or text that is not
                                // a number falls back to -2.
                                errorCode = Integer.parseInt(adError.getPlatformCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -2;
                            }
                            preLoadListener.onPerLoadFailure(errorCode, adError.getPlatformMSG());
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告被点击");
                        // This reads the field, so nothing is reported until
                        // requestInteractionExpress has stored a listener.
                        if (listener != null && !clicked) {
                            LogUtils.d("TopOn插屏广告被点击，记录本次点击行为");
                            clicked = true; // 记录启动过一次点击
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告显示成功");
                        if (listener != null) {
                            listener.onAdShowSuccess(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告关闭");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                        // The outer-this qualifier picks the instance field over the captured
                        // parameter, so each close preloads again with the current stored
                        // listener.
                        requestPreLoad(TopOnInteractionAd.this.preLoadListener);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {

                    }
                });
                // The result is delivered through the listener callbacks, not by a return value.
                interstitial.load();
            } catch (Exception exception) {
                LogUtils.e("预加载TopOn插屏广告初始化失败: " + exception.getLocalizedMessage());
                loaded = false;
                if (preLoadListener != null) {
                    preLoadListener.onPreError(-2, exception.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void requestInteractionExpress(@NonNull ADInteractionExpressListener listener) {
        LogUtils.i("加载TopOn插屏广告, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        // Pre-check failures report -1 through onAdFailed without clearing loaded.
        if (activity == null) {
            LogUtils.e("拉取TopOn插屏广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "拉取TopOn插屏广告被终止,当前上下文已被销毁");
            }
        } else if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "TopOn插屏广告APP_ID/广告位ID配置错误");
            }
        } else {
            clicked = false;
            try {
                // Must be set before a preloaded instance is shown, because that instance's
                // callbacks read this field.
                this.listener = listener;
                if (listener != null) {
                    listener.onAdWillLoad(adInfo);
                }
                // loaded is cleared first so a preload is consumed once. An instance that is not
                // ready falls through to a fresh load.
                if (loaded && interstitial != null) {
                    LogUtils.d("使用预加载TopOn插屏广告");
                    loaded = false;
                    if (interstitial.isAdReady()) {
                        interstitial.show(activity);
                        return;
                    }
                }
                // Fresh load path: the stale instance is dropped and its listener detached before
                // the new one is built.
                destroy();
                interstitial = new ATInterstitial(activity, adInfo.adId);
                interstitial.setAdListener(new ATInterstitialListener() {
                    // listener here is the method parameter, fixed for the life of this instance's
                    // callbacks.
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.i("加载TopOn插屏广告成功, ADID:" + adInfo.adId);
                        if (listener != null) {
                            listener.onAdLoadSuccess(adInfo);
                        }
                        // Reads the field at callback time, so destroy in the meantime prevents
                        // the show.
                        if (interstitial != null) {
                            interstitial.show(activity);
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e("加载TopOn插屏广告出错, error:" + adError.toString());
                        if (listener != null) {
                            int errorCode;
                            try {
                                errorCode = Integer.parseInt(adError.getPlatformCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -2;
                            }
                            listener.onAdLoadFailed(adInfo, errorCode, adError.getPlatformMSG());
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告被点击");
                        if (listener != null && !clicked) {
                            LogUtils.d("TopOn插屏广告被点击，记录本次点击行为");
                            clicked = true; // 记录启动过一次点击
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告显示成功");
                        if (listener != null) {
                            listener.onAdShowSuccess(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn插屏广告关闭");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                        // No local preLoadListener exists in this method, so the stored field
                        // drives the next preload.
                        requestPreLoad(preLoadListener);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {

                    }
                });
                interstitial.load();
            } catch (Exception e) {
                LogUtils.e("TopOn插屏广告初始化失败: " + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onAdLoadFailed(adInfo, -2, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Not final, unlike the full-screen variant. It does not touch loaded.
     */
    public void destroy() {
        if (interstitial != null) {
            LogUtils.d("销毁TopOn插屏广告");
            interstitial.setAdListener(null);
            interstitial = null;
        }
    }
}
