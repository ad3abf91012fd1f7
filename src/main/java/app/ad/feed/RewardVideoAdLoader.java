/*
 * Loads a KsAdSDK reward video for one ad slot and either shows it at once or keeps it as a
 * preload. requestPreLoad stores the first enabled ad in rewardVideoAd and sets loaded.
 * requestRewardVideo shows that stored ad when loaded is set; otherwise it loads a fresh ad and
 * shows it on success. showRewardVideo attaches a listener that forwards play, click, reward and
 * close events to the caller's ADRewardVideoListener, and starts a new preload when the ad is
 * dismissed. State shared across these paths is rewardVideoAd, loaded, clicked and loadManager,
 * all written from the SDK callbacks as well as from the request methods.
 */
package app.ad.feed;

import app.ad.base.RewardVideoAdBase;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.AppUtils;
import com.synono.game.sdk.base.utils.LogUtils;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * <p>实现功能：快手激励视频加载器</p>
 */
public class RewardVideoAdLoader extends RewardVideoAdBase {

    /**
     * Holds the ad from the latest successful load and is not cleared after showing, so only
     * loaded tells whether it is still unused.
     */
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Fetched again from AdSdkManager on every load, and the first fetch in the process also
     * initializes the SDK with this ad's appId.
     */
    public KsLoadManager loadManager;

    /**
     * Fails with code -1 if the activity is gone or the app id, ad id or platform is empty.
     * Otherwise it shows a ready preloaded ad, or loads one and shows it on success.
     */
    @Override
    public void requestRewardVideo(@NonNull final ADRewardVideoListener rewardVideoListener) {
        LogUtils.i("加载快手激励视频, ADID:" + this.adInfo.adId);
        // The activity is checked first, so when it is gone the only callback fired is onAdFailed
        // with -1, with no onAdWillLoad.
        final Activity activity = getActivity();
        if (null == activity) {
            LogUtils.e("拉取快手激励视频被终止,当前上下文已被销毁");
            if (null != rewardVideoListener) {
                rewardVideoListener.onAdFailed(this.adInfo, -1, "快手激励视频上下文已被销毁");
            }
            return;
        }

        // 初始化信息判定
        if (TextUtils.isEmpty(this.adInfo.appId) || TextUtils.isEmpty(this.adInfo.adId)
                || TextUtils.isEmpty(this.adInfo.platform)) {
            LogUtils.e("快手激励视频APP_ID/广告位ID配置错误");
            if (null != rewardVideoListener) {
                rewardVideoListener.onAdFailed(this.adInfo, -1,
                        "快手激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        // 重置点击状态
        this.clicked = false;

        // If adId is not numeric, Long.parseLong throws. That, like any SDK init failure, lands in
        // the catch below and is reported through onAdFailed with -2.
        try {
            // onAdWillLoad fires on both paths, including when a preloaded ad is then shown
            // without any network load.
            if (null != rewardVideoListener) {
                rewardVideoListener.onAdWillLoad(this.adInfo);
            }

            // 若已预加载到广告，则直接展示，不再重复拉取
            if (this.loaded && null != this.rewardVideoAd) {
                LogUtils.d("使用预加载快手激励视频广告");
                // Clearing loaded makes the preload single-use: rewardVideoAd still holds the
                // shown ad, but the next request loads anew instead of showing it again.
                this.loaded = false;
                this.showRewardVideo(this.rewardVideoAd, activity, rewardVideoListener);
                return;
            }

            // 创建快手视频广告加载管理类
            this.loadManager = AdSdkManager.getLoadManager(activity, this.adInfo.appId);

            // 按广告位ID创建场景
            KsScene scene = new KsScene.Builder(Long.parseLong(this.adInfo.adId)).build();

            // SDK errors go to onAdFailed with the SDK's own code, while an empty list or a
            // disabled first ad goes to onAdLoadFailed with -2, so callers see two different
            // failure callbacks.
            this.loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("加载快手甲激励视频出错, 加载下一条：code:" + code + ", msg:" + msg);
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdFailed(adInfo, code, msg);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> rewardVideoAdList) {
                    LogUtils.i("加载快手激励视频成功, ADID:" + adInfo.adId);
                    // Only element 0 is considered; with three ads returned, the first is stored
                    // and shown and the other two are dropped.
                    if (null != rewardVideoAdList && rewardVideoAdList.size() > 0) {
                        final KsRewardVideoAd rewardVideoAd = rewardVideoAdList.get(0);
                        // An ad that is present but reports isAdEnable false is treated the same
                        // as an empty list.
                        if (null != rewardVideoAd && rewardVideoAd.isAdEnable()) {

                            // loaded is not touched on this path, so the ad stored here is shown
                            // now rather than being marked as a ready preload.
                            LogUtils.d("快手激励视频加载成功");

                            // 记录广告对象
                            setRewardVideoAd(RewardVideoAdLoader.this, rewardVideoAd);

                            // 广告加载成功
                            if (null != rewardVideoListener) {
                                // The show follows immediately after onAdLoadSuccess, reading back
                                // the ad just stored through the static accessors.
                                rewardVideoListener.onAdLoadSuccess(adInfo);
                            }

                            // 显示激励视频
                            showAd(RewardVideoAdLoader.this, getRewardVideoAd(RewardVideoAdLoader.this), activity,
                                    rewardVideoListener);
                        } else {
                            // Same outcome as the empty-list branch below: onAdLoadFailed with -2.
                            LogUtils.e("快手激励视频加载失败");
                            if (null != rewardVideoListener) {
                                rewardVideoListener.onAdLoadFailed(adInfo, -2, "快手激励视频为空");
                            }
                        }
                    } else {
                        LogUtils.e("快手激励视频加载失败");
                        if (null != rewardVideoListener) {
                            rewardVideoListener.onAdLoadFailed(adInfo, -2, "快手激励视频为空");
                        }
                    }
                }

            });
        } catch (Exception e) {
            // Catches failures from SDK init, from building the scene and from issuing the load; a
            // non-numeric adId such as "abc" reports here with -2 after onAdWillLoad has already
            // fired.
            LogUtils.e("快手激励视频初始化失败: " + e.getLocalizedMessage());
            if (null != rewardVideoListener) {
                rewardVideoListener.onAdFailed(this.adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Loads and stores an ad without showing it. loaded ends true only after an enabled ad is
     * stored. Every failure path sets it false, so requestRewardVideo does not treat the stored ad
     * as ready.
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preLoadListener) {
        LogUtils.i("预加载快手激励视频, ADID:" + this.adInfo.adId);
        final Activity activity = getActivity();
        if (null == activity) {
            LogUtils.e("预加载快手激励视频被终止,当前上下文已被销毁");
            // loaded is cleared on every exit that does not end in a stored enabled ad, so an ad
            // from an earlier preload is not shown as ready after a later preload fails.
            this.loaded = false;
            if (null != preLoadListener) {
                preLoadListener.onPreError(-1, "快手激励视频上下文已被销毁");
            }
            return;
        }

        // 初始化信息判定
        if (TextUtils.isEmpty(this.adInfo.appId) || TextUtils.isEmpty(this.adInfo.adId)
                || TextUtils.isEmpty(this.adInfo.platform)) {
            LogUtils.e("预加载快手激励视频失败：快手激励视频APP_ID/广告位ID配置错误");
            this.loaded = false;
            if (null != preLoadListener) {
                preLoadListener.onPreError(-1,
                        "快手激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        // Unlike requestRewardVideo, a preload never reuses the stored ad; it always asks the SDK
        // again and overwrites rewardVideoAd on success.
        try {

            // 创建快手视频广告加载管理类
            this.loadManager = AdSdkManager.getLoadManager(activity, this.adInfo.appId);

            // 按广告位ID创建场景
            KsScene scene = new KsScene.Builder(Long.parseLong(this.adInfo.adId)).build();

            // 请求广告信息
            if (null != preLoadListener) {
                // Sent only after the scene is built, so a non-numeric adId reports onPreError
                // without onPreWillLoad.
                preLoadListener.onPreWillLoad();
            }
            // The result arrives through this callback, so loaded changes only when the SDK
            // answers, not when this method returns.
            this.loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("预加载快手甲激励视频出错："
                            + "code:" + code + ", msg:" + msg);
                    // SDK errors go to onPerLoadFailure with the SDK's code, while errors before
                    // the load go to onPreError.
                    loaded = false;
                    if (null != preLoadListener) {
                        preLoadListener.onPerLoadFailure(code, msg);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> rewardVideoAdList) {
                    if (null != rewardVideoAdList && rewardVideoAdList.size() > 0) {
                        final KsRewardVideoAd rewardVideoAd = rewardVideoAdList.get(0);
                        if (null != rewardVideoAd && rewardVideoAd.isAdEnable()) {

                            LogUtils.i("预加载快手激励视频成功, ADID:" + adInfo.adId);
                            // This is the only place loaded becomes true; requestRewardVideo
                            // clears it when it consumes the ad.
                            loaded = true;

                            // 记录广告对象
                            setRewardVideoAd(RewardVideoAdLoader.this, rewardVideoAd);

                            // 广告加载成功
                            if (null != preLoadListener) {
                                // Fires after both loaded and rewardVideoAd are set, so a listener
                                // that calls requestRewardVideo here gets the stored ad.
                                preLoadListener.onPerLoadSuccess();
                            }
                        } else {
                            LogUtils.e("预加载快手激励视频加载失败");
                            // A disabled or null first ad leaves any earlier rewardVideoAd in
                            // place but marks it not ready.
                            loaded = false;
                            if (null != preLoadListener) {
                                preLoadListener.onPerLoadFailure(-2, "快手激励视频为空");
                            }
                        }
                    } else {
                        LogUtils.e("预加载快手激励视频加载失败");
                        loaded = false;
                        if (null != preLoadListener) {
                            preLoadListener.onPerLoadFailure(-2, "快手激励视频为空");
                        }
                    }
                }

            });
        } catch (Exception e) {
            LogUtils.e("预加载快手激励视频初始化失败: " + e.getLocalizedMessage());
            // Any exception, including a non-numeric adId, ends the preload with loaded false and
            // onPreError -2.
            this.loaded = false;
            if (null != preLoadListener) {
                preLoadListener.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns its argument so callers can store and use the ad in one expression.
     */
    public static KsRewardVideoAd setRewardVideoAd(RewardVideoAdLoader rewardVideoAdLoader, KsRewardVideoAd rewardVideoAd) {
        rewardVideoAdLoader.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    /**
     * Returns the last stored ad, which may already have been shown; check loaded to know whether
     * it is unused.
     */
    public static KsRewardVideoAd getRewardVideoAd(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.rewardVideoAd;
    }

    /** 本次展示是否已记录点击 */
    public boolean clicked = false;

    /**
     * Returns the value it wrote, not the previous one.
     */
    public static boolean setClicked(RewardVideoAdLoader rewardVideoAdLoader, boolean clicked) {
        rewardVideoAdLoader.clicked = clicked;
        return clicked;
    }

    public static boolean isClicked(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.clicked;
    }

    /**
     * Static delegate so anonymous callbacks can show the ad by passing RewardVideoAdLoader.this
     * explicitly.
     */
    public static void showAd(RewardVideoAdLoader rewardVideoAdLoader, KsRewardVideoAd rewardVideoAd, Activity activity, ADRewardVideoListener rewardVideoListener) {
        rewardVideoAdLoader.showRewardVideo(rewardVideoAd, activity, rewardVideoListener);
    }

    /**
     * 展示激励视频
     */
    public final void showRewardVideo(final KsRewardVideoAd rewardVideoAd, final Activity activity,
            final ADRewardVideoListener rewardVideoListener) {
        // With a null ad or activity nothing is shown and no listener callback fires, so the
        // caller receives no failure for this case.
        if (null != rewardVideoAd && null != activity) {

            // 设置广告事件的监听器
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                // Reports at most one click per request: clicked is reset at the start of
                // requestRewardVideo, so three taps during one show give one onAdClicked. With a
                // null listener clicked is never set.
                @Override
                public void onAdClicked() {
                    LogUtils.i("快手激励视频被点击");
                    if (null != rewardVideoListener && !isClicked(RewardVideoAdLoader.this)) {
                        LogUtils.d("快手激励视频被点击，记录本次点击行为");
                        setClicked(RewardVideoAdLoader.this, true);
                        rewardVideoListener.onAdClicked(adInfo);
                    }
                }

                // Every dismissal starts a new preload with the loader's preLoadListener, so the
                // next requestRewardVideo can usually show at once from the stored ad.
                @Override
                public void onPageDismiss() {
                    LogUtils.i("快手激励视频点击关闭");
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdClose(adInfo);
                    }
                    // 广告关闭后重新预加载
                    requestPreLoad(preLoadListener);
                }

                // The SDK's code and extra are not passed on; the caller always receives -1 with a
                // fixed message.
                @Override
                public void onVideoPlayError(int code, int extra) {
                    LogUtils.i("快手激励视频播放出错");
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdPlayFail(adInfo, -1,
                                "快手激励视频播放出错");
                    }
                }

                // Play end and reward are reported separately; onAdRewardVerify comes from
                // onRewardVerify, not from here.
                @Override
                public void onVideoPlayEnd() {
                    LogUtils.i("快手激励视频播放完成");
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdPlayComplete(adInfo);
                    }
                }

                // onAdPlaySuccess is sent when playback starts, not when it finishes.
                @Override
                public void onVideoPlayStart() {
                    LogUtils.i("快手激励视频播放开始");
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdPlaySuccess(adInfo);
                    }
                }

                // This is the only callback that signals the reward should be granted.
                @Override
                public void onRewardVerify() {
                    LogUtils.i("快手激励视频发放激励");
                    if (null != rewardVideoListener) {
                        rewardVideoListener.onAdRewardVerify(adInfo);
                    }
                }

            });

            // 按当前屏幕方向设置横竖屏播放
            final boolean landScape = AppUtils.isLandScape(activity);

            // The orientation is read from the activity when the ad is shown; for example, a
            // landscape activity plays the video in landscape.
            rewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder()
                    .showLandscape(landScape).build());
        }
    }

}
