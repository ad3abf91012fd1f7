/*
 * Fetches rewarded video ads through the openadsdk SDK and shows them, either from a preloaded ad
 * or from a fresh load. requestPreLoad stores an ad in rewardVideoAd and sets the inherited loaded
 * flag. requestRewardVideo shows that ad when loaded is true, and otherwise loads one and shows it
 * at once. Both paths go through bindAndShowAd, which maps the SDK's play, reward and download
 * callbacks onto ADRewardVideoListener and then starts playback. When an ad closes, requestPreLoad
 * runs again with the inherited preLoadListener, so each show is followed by a preload for the
 * next request.
 */
package ad.banner.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.RewardVideoAdBase;

/**
 * 穿山甲激励视频广告
 */
public class CsjRewardVideoAd extends RewardVideoAdBase {

    /**
     * Holds the last loaded ad; it is reused only while loaded is true, which only a
     * successful preload sets.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Replaced by every request that gets as far as the SDK; only the latest instance is kept.
     */
    public TTAdNative adNative;
    /**
     * Reset at the start of each requestRewardVideo and set by the first video bar click, so
     * onAdClicked is forwarded at most once between two show requests.
     */
    public boolean clicked = false;

    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preLoad) {
        LogUtils.i("预加载穿山甲激励视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        // A null activity stops the request here, because the SDK manager and ad loader are both
        // built from it.
        if (activity == null) {
            LogUtils.e("预加载穿山甲激励视频被终止,当前上下文已被销毁");
            // Every failed preload clears loaded so that requestRewardVideo never takes this
            // path's ad as ready.
            loaded = false;
            if (preLoad != null) {
                preLoad.onPreError(-1, "穿山甲激励视频上下文已被销毁");
            }
            return;
        }
        // appId, adId and platform must all be non-empty; otherwise the request fails with -1
        // before the SDK is touched.
        if (TextUtils.isEmpty(adInfo.appId)
                || TextUtils.isEmpty(adInfo.adId)
                || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载穿山甲激励视频失败：穿山甲激励视频APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoad != null) {
                preLoad.onPreError(-1, "穿山甲激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            if (preLoad != null) {
                // This fires before the SDK is touched, so an exception from getAdManager still
                // reaches the caller as onPreError after onPreWillLoad.
                preLoad.onPreWillLoad();
            }
            // The first call anywhere initializes the SDK with this appId. Later calls skip
            // initSdk, even with a different appId.
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            // This slot matches the one requestRewardVideo builds; keep the two in step when
            // changing sizes or counts.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            // Results arrive asynchronously; loaded becomes true only when a non-null ad
            // comes back.
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("预加载穿山甲激励视频出错：code:" + code + ", msg:" + message);
                    loaded = false;
                    if (preLoad != null) {
                        preLoad.onPerLoadFailure(code, message);
                    }
                }
                @Override
                public void onRewardVideoCached() {

                }
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (ad != null) {
                        LogUtils.i("预加载穿山甲激励视频成功, ADID:" + adInfo.adId);
                        rewardVideoAd = ad;
                        loaded = true;
                        if (preLoad != null) {
                            preLoad.onPerLoadSuccess();
                        }
                    } else {
                        LogUtils.e("预加载穿山甲激励视频加载失败");
                        loaded = false;
                        if (preLoad != null) {
                            preLoad.onPerLoadFailure(-2, "穿山甲激励视频为空");
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("预加载穿山甲激励视频初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (preLoad != null) {
                preLoad.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void requestRewardVideo(@NonNull final ADRewardVideoListener rewardListener) {
        LogUtils.i("加载穿山甲激励视频, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("拉取穿山甲激励视频被终止,当前上下文已被销毁");
            if (rewardListener != null) {
                rewardListener.onAdFailed(adInfo, -1, "穿山甲激励视频上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId)
                || TextUtils.isEmpty(adInfo.adId)
                || TextUtils.isEmpty(adInfo.platform)) {
            if (rewardListener != null) {
                rewardListener.onAdFailed(adInfo, -1, "穿山甲激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Cleared before either show path, so a click on the new ad is counted even if the
        // previous ad was clicked.
        clicked = false;
        try {
            if (rewardListener != null) {
                rewardListener.onAdWillLoad(adInfo);
            }
            // 已有预加载好的广告时直接展示
            if (loaded && rewardVideoAd != null) {
                LogUtils.d("使用预加载穿山甲激励视频广告");
                // Cleared before showing so this ad object is not shown twice. The next ready ad
                // comes from the preload that onAdClose starts.
                loaded = false;
                bindAndShowAd(rewardVideoAd, activity, rewardListener);
                return;
            }
            // Reached when no preload succeeded, or when the preloaded ad was already used.
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("加载穿山甲激励视频出错, 加载下一条：code:" + code + ", msg:" + message);
                    if (rewardListener != null) {
                        // The SDK's code and message are passed through unchanged, unlike the
                        // -1/-2 codes used for local failures.
                        rewardListener.onAdFailed(adInfo, code, message);
                    }
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (ad != null) {
                        LogUtils.i("加载穿山甲激励视频成功, ADID:" + adInfo.adId);
                        if (rewardListener != null) {
                            // Only this fresh-load path reports onAdLoadSuccess; a preloaded ad
                            // goes straight to bindAndShowAd without it.
                            rewardListener.onAdLoadSuccess(adInfo);
                        }
                        // Kept, but loaded stays false, so a later request will not show this
                        // ad again.
                        rewardVideoAd = ad;
                        bindAndShowAd(rewardVideoAd, activity, rewardListener);
                    } else {
                        LogUtils.e("穿山甲激励视频加载失败");
                        if (rewardListener != null) {
                            rewardListener.onAdFailed(adInfo, -2, "穿山甲激励视频为空");
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("穿山甲激励视频初始化失败: " + e.getLocalizedMessage());
            if (rewardListener != null) {
                rewardListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns silently when the ad or activity is null, and the listener then gets no callback at
     * all. Listeners are attached before showRewardVideoAd, so the first onAdShow is not missed.
     */
    public final void bindAndShowAd(TTRewardVideoAd rewardVideoAd, Activity activity, final ADRewardVideoListener rewardListener) {
        if (rewardVideoAd == null || activity == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.i("穿山甲激励视频播放成功");
                if (rewardListener != null) {
                    rewardListener.onAdPlaySuccess(adInfo);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.i("穿山甲激励视频被点击");
                // Uses the shared clicked flag. Example: three bar clicks during one show produce
                // a single onAdClicked.
                if (rewardListener != null && !clicked) {
                    LogUtils.d("穿山甲激励视频被点击，记录本次点击行为");
                    clicked = true;
                    rewardListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.i("穿山甲激励视频点击关闭");
                if (rewardListener != null) {
                    rewardListener.onAdClose(adInfo);
                }
                // Starts the next preload as soon as the ad closes. A call after show then close
                // then preload success takes the preloaded path in requestRewardVideo.
                requestPreLoad(preLoadListener);
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i("穿山甲激励视频播放完成");
                if (rewardListener != null) {
                    rewardListener.onAdPlayComplete(adInfo);
                }
            }

            @Override
            public void onVideoError() {
                LogUtils.i("穿山甲激励视频播放出错");
                if (rewardListener != null) {
                    rewardListener.onAdPlayFail(adInfo, -1, "穿山甲激励视频播放出错");
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                LogUtils.i("穿山甲激励视频发放激励");
                // Only a verified reward is forwarded; the amount, name and code are not passed on.
                if (rewardVerify && rewardListener != null) {
                    // A false rewardVerify is only logged, so the caller is never told of an
                    // unverified reward.
                    rewardListener.onAdRewardVerify(adInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.i("穿山甲激励视频播放中途退出");
                if (rewardListener != null) {
                    rewardListener.onAdPlaySkip(adInfo);
                }
            }
        });
        // 交互类型为4时监听下载状态
        if (rewardVideoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download callbacks are attached only for download-type ads; other ads never produce
            // onAdStartDownload or the download events below.
            rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // The SDK's idle state is reported to the caller as the start of a download.
                    LogUtils.i("穿山甲激励视频触发点击开始下载, ADID:" + adInfo.adId);
                    if (rewardListener != null) {
                        rewardListener.onAdStartDownload(adInfo);
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    // A pause is only logged and not forwarded.
                    LogUtils.i("穿山甲激励视频触发下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲激励视频触发下载失败");
                    if (rewardListener != null) {
                        rewardListener.onAdDownloadFailed(adInfo);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲激励视频触发下载完成");
                    if (rewardListener != null) {
                        rewardListener.onAdDownloadFinished(adInfo);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtils.i("穿山甲激励视频触发安装完成");
                    if (rewardListener != null) {
                        rewardListener.onAdInstalled(adInfo);
                    }
                }
            });
        }

        // Must come last: the interaction and download listeners above have to be in place before
        // playback begins.
        rewardVideoAd.showRewardVideoAd(activity);
    }
}
