/*
 * Wraps an AnyThink ATInterstitial as a full-screen video ad, with two entry points.
 * requestPreLoad loads an interstitial in advance and sets the inherited loaded flag when it
 * arrives. requestFullScreenVideo either shows that preloaded ad or builds and loads a new one,
 * then shows it as soon as its load succeeds. Both paths keep a single instance in the
 * interstitial field and call destroy before replacing it. Playback events go to the
 * ADFullScreenVideoListener, and each close starts a new preload with the stored preLoadListener,
 * so every shown ad is followed by a fresh preload.
 */
package ad.topon.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.base.FullScreenVideoAdBase;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

public class TopOnFullScreenVideoAd extends FullScreenVideoAdBase {
    
    /**
     * The one live interstitial: both request methods replace it and destroy nulls it. The
     * load-success callback reads it at call time, so it shows nothing once destroy has run.
     */
    public ATInterstitial interstitial;

    /**
     * Set by each requestFullScreenVideo call. Callbacks built in requestPreLoad read this field
     * when they fire, so a preloaded ad reports to whichever caller later shows it, and to no one
     * if it is still null.
     */
    public ADFullScreenVideoListener listener;

    /**
     * Lets only the first click of each show reach onAdClicked. requestFullScreenVideo resets it
     * to false before it shows or loads.
     */
    public boolean clicked = false;

    /**
     * loaded becomes true only in onInterstitialAdLoaded and is cleared on every failure. A
     * missing activity or empty appId, adId or platform reports -1, and an exception reports -2.
     */
    @Override
    public void requestPreLoad(@NonNull PreLoadADListener preLoadListener) {
        LogUtils.i("预加载TopOn全屏视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载TopOn全屏视频被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "当前上下文已被销毁");
            }
        } else if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载TopOn全屏视频失败：TopOn全屏视频APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "广告APP_ID/广告位ID配置错误");
            }
        } else {
            try {
                // onPreWillLoad is signalled before the old instance is destroyed, so it fires
                // even if construction below throws.
                if (preLoadListener != null) {
                    preLoadListener.onPreWillLoad();
                }
                // Detaches the previous instance's listener before replacing it, so callbacks
                // wired to the old instance are no longer attached to it.
                destroy();
                interstitial = new ATInterstitial(activity, adInfo.adId);
                interstitial.setAdListener(new ATInterstitialListener() {
                    // Here preLoadListener is the captured method parameter, so success goes to
                    // the caller of this particular preload.
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.i("预加载TopOn全屏广告成功, ADID:" + adInfo.adId);
                        loaded = true;
                        if (preLoadListener != null) {
                            preLoadListener.onPerLoadSuccess();
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e("预加载TopOn全屏广告出错, error:" + adError.toString());
                        loaded = false;
                        if (preLoadListener != null) {
                            int errorCode;
                            // getPlatformCode is a string. A numeric value such as "4001" becomes
                            // 4001, while a null, empty or non-numeric value throws and falls back
                            // to -2.
                            try {
                                errorCode = Integer.parseInt(adError.getPlatformCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -2;
                            }
                            preLoadListener.onPerLoadFailure(errorCode, adError.getPlatformMSG());
                        }
                    }

                    // The listener here is the field, not a parameter, because this method has
                    // none by that name.
                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏广告被点击");
                        if (listener != null && !clicked) {
                            LogUtils.d("TopOn全屏广告被点击，记录本次点击行为");
                            clicked = true; // 记录启动过一次点击
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        // Closing ends the shown ad, and the preload below replaces the
                        // interstitial field with a new instance.
                        LogUtils.i("TopOn全屏广告关闭");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                        // This is qualified with the outer this so that it uses the instance field
                        // rather than the captured parameter. Each close therefore re-preloads
                        // with the listener the field currently holds.
                        requestPreLoad(TopOnFullScreenVideoAd.this.preLoadListener);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏视频播放成功");
                        if (listener != null) {
                            listener.onAdPlaySuccess(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏视频播放完成");
                        if (listener != null) {
                            listener.onAdPlayComplete(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {
                        LogUtils.i("TopOn全屏视频播放失败");
                        if (listener != null) {
                            int errorCode;
                            try {
                                errorCode = Integer.parseInt(adError.getPlatformCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -2;
                            }
                            listener.onAdPlayFail(adInfo, errorCode, adError.getPlatformMSG());
                        }
                    }
                });
                // The outcome comes back through the callbacks above, not from this call.
                interstitial.load();
            } catch (Exception exception) {
                LogUtils.e("预加载TopOn全屏视频初始化失败: " + exception.getLocalizedMessage());
                loaded = false;
                if (preLoadListener != null) {
                    preLoadListener.onPreError(-2, exception.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void requestFullScreenVideo(@NonNull ADFullScreenVideoListener listener) {
        LogUtils.i("加载TopOn全屏视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        // Failing pre-checks report -1 through onAdFailed and leave loaded unchanged. Only the
        // later load path uses onAdLoadFailed.
        if (activity == null) {
            LogUtils.e("拉取TopOn全屏视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "拉取TopOn全屏视频被终止,当前上下文已被销毁");
            }
        } else if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "广告APP_ID/广告位ID配置错误");
            }
        } else {
            // Reset for each request, so every show can report one click.
            clicked = false;
            try {
                // Stored before any show so that the preloaded instance's callbacks, which read
                // this field, reach this listener.
                this.listener = listener;
                if (listener != null) {
                    listener.onAdWillLoad(adInfo);
                }
                // loaded is cleared before the readiness check, so a preload is used at most once.
                // If isAdReady is false, control falls through to a fresh load with this listener.
                if (loaded && interstitial != null) {
                    LogUtils.d("使用预加载TopOn全屏视频广告");
                    loaded = false;
                    if (interstitial.isAdReady()) {
                        interstitial.show(activity);
                        return;
                    }
                }
                // Fallback path: the preload was missing, stale or not ready, so the old instance
                // is dropped and a new one is loaded.
                destroy();
                interstitial = new ATInterstitial(activity, adInfo.adId);
                interstitial.setAdListener(new ATInterstitialListener() {
                    // Inside this listener, listener means the method parameter, so events go to
                    // this call's listener even if the field changes later.
                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.i("加载TopOn全屏广告成功, ADID:" + adInfo.adId);
                        if (listener != null) {
                            listener.onAdLoadSuccess(adInfo);
                        }
                        // Reads the field at callback time, so nothing is shown if destroy ran
                        // after the load began.
                        if (interstitial != null) {
                            interstitial.show(activity);
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        LogUtils.e("加载TopOn全屏广告出错, error:" + adError.toString());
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
                        LogUtils.i("TopOn全屏广告被点击");
                        if (listener != null && !clicked) {
                            LogUtils.d("TopOn全屏广告被点击，记录本次点击行为");
                            clicked = true; // 记录启动过一次点击
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏广告关闭");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                        // This method has no local named preLoadListener, so this is the stored
                        // field. A direct request also re-preloads when the ad closes.
                        requestPreLoad(preLoadListener);
                    }

                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏视频播放成功");
                        if (listener != null) {
                            listener.onAdPlaySuccess(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                        LogUtils.i("TopOn全屏视频播放完成");
                        if (listener != null) {
                            listener.onAdPlayComplete(adInfo);
                        }
                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {
                        LogUtils.i("TopOn全屏视频播放失败");
                        if (listener != null) {
                            int errorCode;
                            try {
                                errorCode = Integer.parseInt(adError.getPlatformCode());
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorCode = -2;
                            }
                            listener.onAdPlayFail(adInfo, errorCode, adError.getPlatformMSG());
                        }
                    }
                });
                interstitial.load();
            } catch (Exception e) {
                LogUtils.e("TopOn全屏视频初始化失败: " + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onAdLoadFailed(adInfo, -2, e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Clears only the instance and its listener. loaded is not reset, so callers that need a fresh
     * load rely on interstitial being null.
     */
    public final void destroy() {
        if (interstitial != null) {
            LogUtils.d("销毁TopOn全屏视频广告");
            interstitial.setAdListener(null);
            interstitial = null;
        }
    }
}
