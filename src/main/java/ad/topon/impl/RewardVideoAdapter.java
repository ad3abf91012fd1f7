/*
 * Loads and shows TopOn rewarded video ads and relays the SDK's events to the game's listeners.
 * requestPreLoad loads an ad ahead of time and marks it with the inherited loaded flag.
 * requestRewardVideo either shows that ready ad or loads a new one and shows it as soon as it
 * arrives. The two paths share the current ad instance, the show caller's listener and a per-show
 * click flag. Every close, from either path, starts the next preload through requestPreLoad with
 * the inherited preLoadListener.
 */
package ad.topon.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.ad.base.RewardVideoAdBase;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

public class RewardVideoAdapter extends RewardVideoAdBase {

    /**
     * The single live ad instance, replaced by each request after destroyAd detaches the old one.
     * It is volatile so a write made by a request call is visible to SDK callbacks that read it on
     * another thread.
     */
    public volatile ATRewardVideoAd rewardVideoAd;

    /**
     * Set by each requestRewardVideo call and read by the preload listener's play, close, click
     * and reward callbacks. A preloaded ad shown later therefore reports to whoever asked for the
     * show. It stays null until the first show request, and preload-time events are dropped until
     * then.
     */
    public volatile ADRewardVideoListener rewardListener;

    /**
     * Cleared at the start of each show request and set on the first click, so onAdClicked reaches
     * the listener at most once per show.
     */
    public volatile boolean clicked = false;

    /**
     * Precondition failures report -1 and construction or load exceptions report -2, both through
     * onPreError. loaded becomes true only in onRewardedVideoAdLoaded, and every failure path
     * clears it, so requestRewardVideo never reuses a failed preload.
     */
    @Override
    public void requestPreLoad(@NonNull PreLoadADListener callback) {
        LogUtils.i("预加载TopOn激励视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载TopOn激励视频被终止：当前上下文已被销毁");
            loaded = false;
            if (callback != null) callback.onPreError(-1, "当前上下文已被销毁");
            return;
        }
        // All three of appId, adId and platform must be non-empty; TextUtils.isEmpty treats null
        // and "" the same.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载TopOn激励视频失败：APP_ID/广告位ID配置错误");
            loaded = false;
            if (callback != null) callback.onPreError(-1, "APP_ID/广告位ID配置错误");
            return;
        }
        try {
            // onPreWillLoad fires before the ad is built, so a caller may receive it and then
            // onPreError(-2) if construction throws.
            if (callback != null) callback.onPreWillLoad();
            //销毁原来请求的广告
            destroyAd();
            //初始化广告，支持初始化后监听...
            // destroyAd has already detached the old ad's listener, so its late callbacks cannot
            // flip loaded for this one.
            rewardVideoAd = new ATRewardVideoAd(activity, adInfo.adId);
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtils.i("预加载TopOn激励视频成功, ADID:" + adInfo.adId);
                    loaded = true;
                    if (callback != null) callback.onPerLoadSuccess();
                }

                @Override
                public void onRewardedVideoAdFailed(AdError error) {
                    LogUtils.i("预加载TopOn激励视频失败, error:" + error.toString());
                    loaded = false;
                    if (callback != null) {
                        // The SDK's platform code is a string; a numeric one such as "4001"
                        // becomes 4001, while null or a non-numeric one makes parseInt throw,
                        // leaving the fallback -2.
                        int code = -2;
                        try {
                            code = Integer.parseInt(error.getPlatformCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onPerLoadFailure(code, error.getPlatformMSG());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放成功");
                    // Play events go to rewardListener rather than the preload callback, because
                    // the preload callback only covers loading.
                    if (rewardListener != null) {
                        rewardListener.onAdPlaySuccess(adInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放完成");
                    if (rewardListener != null) {
                        rewardListener.onAdPlayComplete(adInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放失败");
                    if (rewardListener != null) {
                        rewardListener.onAdPlayFail(adInfo, -1, "穿山甲激励视频播放失败");
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo info) {
                    // Closing hands control back to the show caller first, then requestPreLoad
                    // replaces this instance and detaches this listener through destroyAd.
                    LogUtils.i("TopOn激励视频点击关闭");
                    if (rewardListener != null) {
                        rewardListener.onAdClose(adInfo);
                    }
                    //重新预加载
                    requestPreLoad(preLoadListener);
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频被点击");
                    // Only the first click of a show is forwarded; repeated clicks are logged but
                    // not reported.
                    if (rewardListener != null && !isClicked()) {
                        LogUtils.d("TopOn激励视频被点击，记录本次点击行为");
                        setClicked(true);
                        rewardListener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onReward(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频发放激励");
                    if (rewardListener != null) {
                        rewardListener.onAdRewardVerify(adInfo);
                    }
                }
            });
            //加载广告
            rewardVideoAd.load();
        } catch (Exception e) {
            LogUtils.e("预加载TopOn激励视频初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (callback != null) {
                callback.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void requestRewardVideo(@NonNull ADRewardVideoListener callback) {
        LogUtils.i("加载TopOn激励视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("拉取TopOn激励视频被终止,当前上下文已被销毁");
            if (callback != null)
                callback.onAdFailed(adInfo, -1, "TopOn激励视频上下文已被销毁");
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "TopOn激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Resetting here, before either the preloaded or the fresh path runs, scopes the click
        // guard to this show request.
        setClicked(false);
        try {
            // Assigned before any show so the preload listener's forwarded events reach this
            // caller and not an earlier one.
            rewardListener = callback;
            if (callback != null) {
                callback.onAdWillLoad(adInfo);
            }
            // A preload is used at most once: loaded is cleared before isAdReady is checked.
            // If the ad is not ready, execution falls through to a fresh load that replaces it.
            if (loaded && rewardVideoAd != null) {
                LogUtils.d("使用预加载TopOn激励视频广告");
                //重置预加载状态
                loaded = false;
                //激励视频可直接展示
                if (rewardVideoAd.isAdReady()) {
                    // Returning here skips destroyAd, so the preloaded instance and its listener
                    // stay attached for the rest of the playback.
                    rewardVideoAd.show(activity);
                    return;
                }
            }
            //销毁原来请求的广告
            destroyAd();
            //初始化广告，支持初始化后监听...
            rewardVideoAd = new ATRewardVideoAd(activity, adInfo.adId);
            // This listener reports straight to callback and never sets loaded, so an ad loaded
            // here is shown at once and never reused as a preload.
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtils.i("加载TopOn激励视频成功, ADID:" + adInfo.adId);
                    if (callback != null) callback.onAdLoadSuccess(adInfo);
                    //加载完成立即显示
                    if (rewardVideoAd != null) {
                        rewardVideoAd.show(activity);
                    }
                }

                @Override
                public void onRewardedVideoAdFailed(AdError error) {
                    LogUtils.i("加载TopOn激励视频失败, error:" + error.toString());
                    if (callback != null) {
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
                public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放成功");
                    if (callback != null) {
                        callback.onAdPlaySuccess(adInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放完成");
                    if (callback != null) {
                        callback.onAdPlayComplete(adInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info) {
                    LogUtils.i("TopOn激励视频播放失败");
                    if (callback != null) {
                        callback.onAdPlayFail(adInfo, -1, "穿山甲激励视频播放失败");
                    }
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo info) {
                    // As in the preload path, a close leads to a fresh preload with the inherited
                    // preLoadListener.
                    LogUtils.i("TopOn激励视频点击关闭");
                    if (callback != null) {
                        callback.onAdClose(adInfo);
                    }
                    //重新预加载
                    requestPreLoad(preLoadListener);
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频被点击");
                    // Uses the same shared flag as the preload path, so the rule of one reported
                    // click per show holds on either path.
                    if (callback != null && !isClicked()) {
                        LogUtils.d("TopOn激励视频被点击，记录本次点击行为");
                        setClicked(true);
                        callback.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onReward(ATAdInfo info) {
                    LogUtils.i("TopOn激励视频发放激励");
                    if (callback != null) {
                        callback.onAdRewardVerify(adInfo);
                    }
                }
            });
            //加载广告
            rewardVideoAd.load();
        } catch (Exception e) {
            LogUtils.e("TopOn激励视频初始化失败: " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onAdLoadFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Detaching the listener before dropping the reference stops the old instance's late callbacks
     * from reaching this adapter or its loaded flag. With no current ad it does nothing, and it
     * leaves loaded unchanged.
     */
    public final void destroyAd() {
        if (rewardVideoAd != null) {
            LogUtils.d("销毁TopOn激励视频广告");
            rewardVideoAd.setAdListener(null);
            rewardVideoAd = null;
        }
    }

    private boolean isClicked() {
        return clicked;
    }

    /**
     * Returns the value just stored; the callers shown ignore it.
     */
    private boolean setClicked(boolean clicked) {
        this.clicked = clicked;
        return clicked;
    }

}
