/*
 * Loads and shows full-screen video ads through the Ks SDK for one configured ad slot.
 * requestPreLoad fetches an ad ahead of time into fullScreenVideoAd and sets loaded, so
 * requestFullScreenVideo can show it at once. Otherwise requestFullScreenVideo fetches a fresh ad
 * and shows it when it arrives. Both routes first check the activity and adInfo, then report
 * outcomes through their own listener. showAd attaches callbacks that forward playback events,
 * report only the first click per show through clicked, and start a new preload when the page is
 * dismissed.
 */
package app.ad.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.AppUtils;
import com.synono.game.sdk.base.utils.LogUtils;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import app.ad.base.FullScreenVideoAdBase;

import java.util.List;

/**
 * 快手全屏视频, Ks 加载器
 */
public class KsFullScreenVideoLoader extends FullScreenVideoAdBase {

    /**
     * Fetched again from AdSdkManager on every load for the current activity and appId, so it
     * always matches the latest request.
     */
    public KsLoadManager loadManager;
    /**
     * Holds the latest ad received by either load path; requestFullScreenVideo reuses it without
     * loading only while loaded is true.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;
    
    /** 本次展示是否已上报过点击，每次加载时重置 */
    public boolean clicked = false;

    /**
     * 预加载快手全屏视频广告
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preLoadListener) {
        LogUtils.i("预加载快手全屏视频, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        // A null activity ends the preload before any SDK call, with code -1 and loaded cleared.
        if (activity == null) {
            LogUtils.e("预加载快手全屏激励视频被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "快手全屏视频广告上下文已被销毁");
            }
            return;
        }
        // All three of appId, adId and platform must be non-empty, even though only appId and adId
        // feed the request.
        if (TextUtils.isEmpty(this.adInfo.appId) || TextUtils.isEmpty(this.adInfo.adId)
                || TextUtils.isEmpty(this.adInfo.platform)) {
            LogUtils.e("预加载快手全屏视频失败：快手全屏视频APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "快手全屏视频广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Long.parseLong throws NumberFormatException for a non-numeric adId such as "abc"; that
        // lands in the catch below and is reported through onPreError with code -2, as are
        // exceptions from getLoadManager.
        try {
            if (preLoadListener != null) {
                // onPreWillLoad fires before the SDK call, so the listener sees it even when the
                // request later fails.
                preLoadListener.onPreWillLoad();
            }
            loadManager = AdSdkManager.getLoadManager(activity, adInfo.appId);
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.adId))
                    .build();
            // The request is asynchronous: requestPreLoad returns at once, and the result arrives
            // later through one of these two callbacks.
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("预加载快手全屏视频出错：code:" + code + ", msg:" + msg);
                    loaded = false;
                    if (preLoadListener != null) {
                        // SDK errors reach onPerLoadFailure with the SDK's own code, while setup
                        // problems above go to onPreError instead.
                        preLoadListener.onPerLoadFailure(code, msg);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        // Only the first ad in the list is kept; any further ads are ignored.
                        fullScreenVideoAd = list.get(0);
                        // An ad that is present but reports isAdEnable() as false counts as empty,
                        // code -2, the same as a null or empty list.
                        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable()) {
                            LogUtils.e("预加载快手全屏视频广告失败：快手全屏视频为空");
                            loaded = false;
                            if (preLoadListener != null) {
                                preLoadListener.onPerLoadFailure(-2, "快手全屏视频为空");
                            }
                            return;
                        }
                        LogUtils.i("预加载快手全屏视频成功, ADID:" + adInfo.adId);
                        // loaded is true only here, after an enabled ad arrived; every
                        // failure path sets it false so a stale or disabled ad is never shown as
                        // preloaded.
                        loaded = true;
                        if (preLoadListener != null) {
                            preLoadListener.onPerLoadSuccess();
                        }
                    } else {
                        LogUtils.e("预加载快手全屏视频广告失败：快手全屏视频为空");
                        loaded = false;
                        if (preLoadListener != null) {
                            preLoadListener.onPerLoadFailure(-2, "快手全屏视频为空");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request also clear loaded, so a failed preload
            // never leaves an older ad marked as ready.
            LogUtils.e("预加载快手全屏视频初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 加载并展示快手全屏视频广告
     */
    @Override
    public void requestFullScreenVideo(@NonNull final ADFullScreenVideoListener adListener) {
        LogUtils.i("加载快手全屏视频, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        // Unlike in requestPreLoad, these early failures leave loaded untouched, so an ad
        // preloaded earlier stays available for the next call.
        if (activity == null) {
            LogUtils.e("拉取快手全屏激励视频被终止,当前上下文已被销毁");
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "快手全屏视频广告上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(this.adInfo.appId) || TextUtils.isEmpty(this.adInfo.adId)
                || TextUtils.isEmpty(this.adInfo.platform)) {
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "快手全屏视频广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        
        // 初始化 clicked flag
        clicked = false;
        
        // The listener always gets onAdWillLoad first, whether a preloaded ad is reused or a new
        // one is fetched.
        try {
            if (adListener != null) {
                adListener.onAdWillLoad(adInfo);
            }
            // 若已预加载成功，则直接展示
            if (loaded && fullScreenVideoAd != null) {
                LogUtils.d("使用预加载快手全屏视频广告");
                // Clearing loaded before showing stops a later call from showing the same ad
                // twice. This path skips onAdLoadSuccess, so the listener goes straight from
                // onAdWillLoad to the playback callbacks.
                loaded = false;
                showAd(fullScreenVideoAd, activity, adListener);
                return;
            }
            // No usable preload, so a fresh request is made and the ad is shown as soon as it
            // arrives.
            loadManager = AdSdkManager.getLoadManager(activity, adInfo.appId);
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.adId))
                    .build();
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("加载快手全屏视频出错, 加载下一条：code:" + code + ", msg:" + msg);
                    if (adListener != null) {
                        // SDK errors go to onAdFailed, while empty or disabled results below go to
                        // onAdLoadFailed; each load ends in exactly one of these or in
                        // onAdLoadSuccess.
                        adListener.onAdFailed(adInfo, code, msg);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    // Load success is reported only for an enabled ad, so the listener gets
                    // either onAdLoadSuccess or onAdLoadFailed.
                    if (list != null && list.size() > 0) {
                        // This replaces any preloaded ad, but loaded stays false, so it is
                        // never reused through the preloaded path.
                        fullScreenVideoAd = list.get(0);
                        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable()) {
                            if (adListener != null) {
                                adListener.onAdLoadFailed(adInfo, -2, "快手全屏视频为空");
                            }
                            return;
                        }
                        LogUtils.i("加载快手全屏视频成功, ADID:" + adInfo.adId);
                        if (adListener != null) {
                            adListener.onAdLoadSuccess(adInfo);
                        }
                        // Shown right after onAdLoadSuccess, in the same callback, so success and
                        // display happen together.
                        showAd(fullScreenVideoAd, activity, adListener);
                    } else {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(adInfo, -2, "快手全屏视频为空");
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("快手全屏视频初始化失败: " + e.getLocalizedMessage());
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 展示全屏视频
     */
    public final void showAd(final KsFullScreenVideoAd ad, final Activity activity,
                        final ADFullScreenVideoListener adListener) {
        // Returns without any listener callback, so a caller passing a null ad or activity hears
        // nothing further.
        if (ad == null || activity == null) {
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.i("快手全屏视频被点击");
                // 只记录第一次点击，后续不再上报
                if (adListener != null && !clicked) {
                    LogUtils.d("快手全屏视频被点击，记录本次点击行为");
                    // clicked is reset only in requestFullScreenVideo, so three clicks during one
                    // show yield a single onAdClicked, and the next show reports clicks again.
                    clicked = true;
                    adListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.i("快手全屏视频点击关闭");
                // onAdClose is sent before the next preload starts, so the listener sees the close
                // before any callback from the following preload.
                if (adListener != null) {
                    adListener.onAdClose(adInfo);
                }
                // 关闭后重新预加载下一条广告
                requestPreLoad(preLoadListener);
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogUtils.i("快手全屏视频播放出错");
                if (adListener != null) {
                    // The SDK's what value becomes the failure code, while extra is only appended
                    // to the message text.
                    adListener.onAdPlayFail(adInfo, what,
                            "快手全屏视频播放出错:" + extra);
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.i("快手全屏视频播放完成");
                if (adListener != null) {
                    adListener.onAdPlayComplete(adInfo);
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.i("快手全屏视频播放开始");
                if (adListener != null) {
                    adListener.onAdPlaySuccess(adInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.i("快手全屏视频播放跳过");
                if (adListener != null) {
                    adListener.onAdPlaySkip(adInfo);
                }
            }
        });

        // Orientation is read at show time, not load time, so a preloaded ad still follows a
        // rotation that happened after it was loaded.
        boolean showLandscape = AppUtils.isLandScape(activity);
        // 按当前屏幕方向展示
        ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                .showLandscape(showLandscape)
                .build());
    }
}
