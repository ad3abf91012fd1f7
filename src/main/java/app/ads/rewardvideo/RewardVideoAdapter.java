/*
 * Loads and plays mediation reward video ads for the slot described by adInfo. requestPreLoad
 * fetches an ad ahead of time and reports to a PreLoadADListener. requestRewardVideo plays a
 * waiting preloaded ad if one is ready, or else loads one and plays it as soon as it arrives.
 * loadRewardVideo builds the request and sends its result down the preload path or the direct path
 * according to isPreLoad, and showRewardVideo attaches playback callbacks that forward events to
 * the caller's listener. Closing an ad starts a new preload with the stored preLoadListener, and
 * both request paths share rewardVideoAd, loaded and rewardClicked.
 */
package app.ads.rewardvideo;

import app.ad.base.RewardVideoAdBase;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.GDTExtraOption;
import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

/**
 * Wraps the mediation reward video for one ad slot. rewardVideoAd holds the latest loaded ad, and
 * loaded is true only while a preloaded ad is waiting to be shown.
 */
public class RewardVideoAdapter extends RewardVideoAdBase {
    /**
     * Set by both onRewardVideoCached and onRewardVideoAdLoad, so every successful load, preload
     * or direct, overwrites the ad held here.
     */
    public LGMediationAdRewardVideoAd rewardVideoAd;

    /**
     * Reset at the start of each requestRewardVideo, so onAdClicked is reported at most once per
     * show request even when the SDK reports several clicks.
     */
    public boolean rewardClicked = false;

    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preLoadListenerIn) {
        LogUtils.i("预加载Ohayoo激励视频, ADID:" + adInfo.adId);
        final Activity ctx = getActivity();
        if (ctx == null) {
            LogUtils.e("预加载Ohayoo激励视频被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadListenerIn != null) {
                preLoadListenerIn.onPreError(-1, "Ohayoo激励视频上下文已被销毁");
            }
            return;
        }

        // All three of appId, adId and platform must be non-empty, although only adId goes into
        // the request built in loadRewardVideo.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)
                || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载Ohayoo激励视频失败：Ohayoo激励视频APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoadListenerIn != null) {
                preLoadListenerIn.onPreError(-1,
                        "Ohayoo激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Only exceptions thrown while the load is being started land here; errors the SDK reports
        // later go to onError in loadRewardVideo instead.
        try {
            if (preLoadListenerIn != null) {
                preLoadListenerIn.onPreWillLoad();
            }

            //请求视频讯广告
            loadRewardVideo(ctx, true, preLoadListenerIn, null);
        } catch (Exception initEx) {
            LogUtils.e("预加载Ohayoo激励视频初始化失败: " + initEx.getLocalizedMessage());
            loaded = false;
            if (preLoadListenerIn != null) {
                preLoadListenerIn.onPreError(-2, initEx.getLocalizedMessage());
            }
        }
    }


    @Override
    public void requestRewardVideo(@NonNull final ADRewardVideoListener listener) {
        LogUtils.i("加载Ohayoo激励视频, ADID:" + adInfo.adId);
        final Activity ctx = getActivity();
        if (ctx == null) {
            LogUtils.e("拉取Ohayoo激励视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "Ohayoo激励视频上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)
                || TextUtils.isEmpty(adInfo.platform)) {
            if (listener != null) {
                listener.onAdFailed(adInfo, -1,
                        "Ohayoo激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        // Cleared before either path can show an ad, so a click from an earlier show cannot
        // suppress the click report for this one.
        rewardClicked = false;
        try {
            if (listener != null) {
                listener.onAdWillLoad(adInfo);
            }
            // Both checks are needed. loaded says a preload finished, and isReady says the
            // held ad can still be played.
            if (loaded && rewardVideoAd != null && rewardVideoAd.isReady()) {
                LogUtils.d("使用预加载Ohayoo激励视频广告");
                // Cleared before showing so that the same preloaded ad is not offered twice; the
                // close callback then starts the next preload.
                loaded = false;
                showRewardVideo(ctx, listener);
                return;
            }
            //请求视频讯广告
            loadRewardVideo(ctx, false, null, listener);
        } catch (Exception initEx) {
            LogUtils.e("Ohayoo激励视频初始化失败: " + initEx.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(adInfo, -2, initEx.getLocalizedMessage());
            }
        }
    }

    /**
     * isPreLoad decides which listener receives the results, so the other listener may be null.
     * Permission is requested before the request is built. For example, a device held in landscape
     * sends orientation 2, and any other orientation sends 1.
     */
    public final void loadRewardVideo(final Activity ctx, final boolean isPreLoad,
                                      final PreLoadADListener preLoadListenerIn,
                                      final ADRewardVideoListener listener) {
        LGSDK.requestPermissionIfNecessary(ctx);
        // 横屏播放为 2，其余为 1
        final int videoPlayOrientation = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                2 : 1;

        LGMediationAdRewardVideoAdDTO rewardVideoAdDTO = new LGMediationAdRewardVideoAdDTO();
        rewardVideoAdDTO.context = ctx;
        rewardVideoAdDTO.codeID = adInfo.adId; // 广告位ID。
        // The device ID from AppLog is used as the user ID for this request.
        rewardVideoAdDTO.userID = AppLog.getDid(); // 代表用户的唯一ID。
        rewardVideoAdDTO.rewardName = ""; // 代表奖励的名称。
        rewardVideoAdDTO.rewardAmount = 1; // 代表奖励的数量。
        rewardVideoAdDTO.videoPlayOrientation = videoPlayOrientation; // 代表视频播放的横竖屏。
        rewardVideoAdDTO.videoOption = buildVideoOption(); // 视频配置参数。
        rewardVideoAdDTO.supDeepLink = true; // 代表是否支持 deepLink。
        rewardVideoAdDTO.mediaExtra = ""; // 代表扩展字段。
        rewardVideoAdDTO.type = LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD; // 模板渲染。

        LGMediationAdService mediationAdService = LGSDK.getMediationAdService();
        // The listener captures isPreLoad and both listeners, so each request reports only to the
        // caller that started it.
        mediationAdService.loadRewardVideoAd(ctx, rewardVideoAdDTO, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Cleared in both modes, so a failed direct load also drops a loaded flag left
                // over from an earlier preload.
                loaded = false;
                if (isPreLoad) {
                    LogUtils.e("预加载Ohayoo激励视频出错：code:" + code + ", msg:" + message);
                    if (preLoadListenerIn != null) {
                        preLoadListenerIn.onPerLoadFailure(code, message);
                    }
                } else {
                    LogUtils.e("加载Ohayoo激励视频出错, 加载下一条：code:" + code + ", msg:" + message);
                    if (listener != null) {
                        listener.onAdFailed(adInfo, code, message);
                    }
                }
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                // Only stores the ad; the loaded flag and listener notifications come from
                // onRewardVideoAdLoad.
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                // 缓存广告。
                rewardVideoAd = ad;
                if (isPreLoad) {
                    LogUtils.i("预加载Ohayoo激励视频成功, ADID:" + adInfo.adId);
                    // Only a preload success marks an ad as waiting. A direct load shows the ad at
                    // once and leaves loaded as it is.
                    loaded = true;
                    if (preLoadListenerIn != null) {
                        preLoadListenerIn.onPerLoadSuccess();
                    }
                } else {
                    LogUtils.i("加载穿山甲激励视频成功, ADID:" + adInfo.adId);
                    if (listener != null) {
                        listener.onAdLoadSuccess(adInfo);
                    }

                    //播放激励视频广告
                    showRewardVideo(ctx, listener);
                }
            }
        });
    }

    /**
     * Plays only when the held ad exists and reports isReady, and otherwise reports -2. The
     * interaction callback is set before showRewardVideoAd, so the callbacks are already attached
     * when the ad starts to play.
     */
    public final void showRewardVideo(final Activity ctx, final ADRewardVideoListener listener) {
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                @Override
                public void onRewardedAdShow() {
                    LogUtils.i("Ohayoo激励视频播放成功");
                    if (listener != null) {
                        listener.onAdPlaySuccess(adInfo);
                    }
                }

                @Override
                public void onRewardClick() {
                    LogUtils.i("Ohayoo激励视频被点击");
                    // For example, if the SDK reports two clicks during one show, the first click
                    // sets rewardClicked and is reported, and the second is skipped until the next
                    // requestRewardVideo resets the flag.
                    if (listener != null && !rewardClicked) {
                        LogUtils.d("Ohayoo激励视频被点击，记录本次点击行为");
                        rewardClicked = true;
                        listener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtils.i("Ohayoo激励视频点击关闭");
                    if (listener != null) {
                        listener.onAdClose(adInfo);
                    }
                    // The new preload reports to the stored preLoadListener, not to the listener
                    // of this show, so whoever preloaded earlier is told when the next ad is
                    // ready.
                    requestPreLoad(preLoadListener);
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.i("Ohayoo激励视频播放完成");
                    if (listener != null) {
                        listener.onAdPlayComplete(adInfo);
                    }
                }

                @Override
                public void onVideoError() {
                    LogUtils.i("Ohayoo激励视频播放出错");
                    if (listener != null) {
                        listener.onAdPlayFail(adInfo, -1, "Ohayoo激励视频播放出错");
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    LogUtils.i("Ohayoo激励视频发放激励");
                    // Only a verified reward reaches onAdRewardVerify; the rewardAmount and
                    // rewardName passed in are not used.
                    if (rewardVerify && listener != null) {
                        LogUtils.i("Ohayoo激励视频本次奖励有效");
                        listener.onAdRewardVerify(adInfo);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.i("Ohayoo激励视频播放中途退出");
                    if (listener != null) {
                        listener.onAdPlaySkip(adInfo);
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(ctx);
        } else {
            if (listener != null) {
                listener.onAdFailed(adInfo, -2, "Ohayoo视频广告未加载完成");
            }
        }
    }

    /**
     * Builds new options on every call and nests the GDT-specific settings inside the general
     * video option that loadRewardVideo puts on the request.
     */
    public final LGMediationAdVideoOption buildVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(false) // 配置广点通视频自动播放时的音频开关。
                .setGDTDetailPageMuted(false) // 配置广点通视频暂停详情页的时候是否需要静音播放。
                .setGDTEnableDetailPage(true) // 是否开启视频的详情页。
                .setGDTEnableUserControl(false) // 是否使用自定义视频控件。
                .setGDTMaxVideoDuration(15) // 限制广点通视频的最大时长，单位为秒。
                .setGDTMinVideoDuration(5) // 广点通视频的最小时长。
                .setAutoPlayPolicy(0) // 视频自动播放的策略。
                .build();

        return new LGMediationAdVideoOption.Builder()
                .setMuted(false) // 视频是否静音播放。
                .setAdMobAppVolume(1f) // 取值 1.0（原始音量） - 0.0（静音）之间。
                .setGDTExtraOption(gdtExtraOption) // 广点通视频配置参数。
                .build();
    }
}
