/*
 * Loads banner ads from the ad SDK and places them in the ViewGroup container supplied by the base
 * class. requestPreLoad fetches one ad and stores it for the container without showing it.
 * requestBanner either reuses that stored ad or an already filled container, or loads a new ad;
 * renderExpressAd then wires the click, show, dislike and download callbacks and calls render. The
 * flags map, shared with the base class, records for each container whether its last load
 * succeeded, and hasBanner reads it. Click and download records are reset on each show, so a show
 * reports at most one click and one download start.
 */
package ad.banner.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.DeviceInfoUtils;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.BannerAdBase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 穿山甲Banner广告
 */
public class ExpressBannerAd extends BannerAdBase {

    /**
     * Most recent ad loaded for each container. requestBanner renders it when reusing a preload,
     * and destroys the ad it replaces when a fresh load succeeds.
     */
    public Map<Object, TTNativeExpressAd> expressAds = new ConcurrentHashMap<>();
    /**
     * Holds the loaded ad under the caller's key; each successful load with the same key
     * overwrites it.
     */
    public Map<String, TTNativeExpressAd> adsByKey = new ConcurrentHashMap<>();
    /**
     * Per container, true once a click has been passed to the listener. onAdShow sets it back to
     * false, so repeated clicks during one show are reported once.
     */
    public Map<Object, Boolean> clickRecords = new ConcurrentHashMap<>();
    /**
     * Per container, true once a download start has been reported. It is reset on each show, in
     * the same way as clickRecords.
     */
    public Map<Object, Boolean> downloadRecords = new ConcurrentHashMap<>();
    
    
    /**
     * Fetches one ad for the current container without rendering it. A missing activity or
     * container, or an empty app id, ad id or platform, ends early with onPreError(-1, ...) and a
     * false flag wherever a container exists. Otherwise the load runs asynchronously, and its
     * outcome later sets the flag and, on success, stores the ad.
     */
    @Override
    public void requestPreLoad(@NonNull String key, @NonNull final PreLoadADListener preLoadListener) {
        LogUtils.i("预加载穿山甲Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();

        if (activity == null || container == null) {
            LogUtils.e("预加载穿山甲Banner广告被终止,当前上下文已被销毁");
            if (container != null) {
                // Clearing the flag makes a later requestBanner for this container load afresh
                // instead of reusing a preload.
                flags.put(container, false);
            }
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载穿山甲Banner广告失败：APP_ID/广告位ID配置错误");
            flags.put(container, false);
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "APP_ID/广告位ID配置错误");
            }
            return;
        }

        // onPreWillLoad fires only after both checks pass. The catch handles exceptions thrown
        // while the request is built or started and reports them with code -2.
        try {
            if (preLoadListener != null) {
                preLoadListener.onPreWillLoad();
            }
            // The express size is the ad size's pixel size converted with px2dip, so the ad is
            // sized to the space it will fill.
            final float expressViewWidth = DeviceInfoUtils.px2dip(activity, adInfo.size.getWidth());
            final float expressViewHeight = DeviceInfoUtils.px2dip(activity, adInfo.size.getHeight());

            // Asks for a single ad with deep links allowed and a 640 by 320 image size. The result
            // arrives later in the listener below, so this method returns before any flag or map
            // is updated.
            CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity)
                    .loadBannerExpressAd(new AdSlot.Builder()
                                    .setCodeId(adInfo.adId)
                                    .setSupportDeepLink(true)
                                    .setAdCount(1)
                                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                                    .setImageAcceptedSize(640, 320)
                                    .build(),
                            new TTAdNative.NativeExpressAdListener() {
                                @Override
                                public void onError(int code, String msg) {
                                    LogUtils.e("预加载穿山甲Banner出错：code:" + code + ", msg:" + msg);
                                    // The SDK's error code and message are passed to the listener
                                    // unchanged.
                                    flags.put(container, false);

                                    if (preLoadListener != null) {
                                        preLoadListener.onPerLoadFailure(code, msg);
                                    }
                                }

                                @Override
                                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                    // A null or empty list counts as a failure with code -1.
                                    if (ads == null || ads.size() == 0) {
                                        LogUtils.i("预加载穿山甲Banner失败：加载的广告为空");
                                        flags.put(container, false);

                                        if (preLoadListener != null) {
                                            preLoadListener.onPerLoadFailure(-1, "加载的广告为空");
                                        }
                                        return;
                                    }
                                    LogUtils.i("预加载穿山甲Banner成功, ADID:" + adInfo.adId);
                                    // The success callback runs before the flag and maps are
                                    // updated, so code reacting inside it still sees the state
                                    // from before this load.
                                    if (preLoadListener != null) {
                                        preLoadListener.onPerLoadSuccess();
                                    }
                                    // Only the first ad is used, matching the single ad requested.
                                    TTNativeExpressAd expressAd = ads.get(0);
                                    adsByKey.put(key, expressAd);
                                    flags.put(container, true);
                                    expressAds.put(container, expressAd);
                                }
                            });
        } catch (Exception e) {
            LogUtils.e("预加载穿山甲广告Banner初始化失败: " + e.getLocalizedMessage());
            flags.put(container, false);
            if (preLoadListener != null) {
                preLoadListener.onPerLoadFailure(-2, e.getLocalizedMessage());
            }
        }
    }
    /**
     * Shows a banner in the current container and reports through adListener. The context and
     * config checks match requestPreLoad, and failures there give onAdFailed with -1. Example: a
     * container that was preloaded successfully, is accepted by isShownIn and has no children gets
     * the stored ad rendered with no new request. The same container with a child view is only
     * made visible. A false flag, a container isShownIn rejects, or no stored ad leads to a fresh
     * load.
     */
    @Override
    public void requestBanner(@NonNull final String key, @NonNull final ADBannerListener adListener) {
        LogUtils.i("加载穿山甲Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();

        if (activity == null || container == null) {
            LogUtils.e("拉取Banner广告被终止,当前上下文已被销毁");
            if (container != null) {
                flags.put(container, false);
            }
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "拉取Banner广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            flags.put(container, false);
            if (adListener != null) {
                LogUtils.e("穿山甲广告APP_ID/广告位ID配置错误");
                adListener.onAdFailed(adInfo, -1,
                        "穿山甲广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        try {
            if (adListener != null) {
                adListener.onAdWillLoad(adInfo);
            }

            // 使用预加载广告
            if (flags.containsKey(container) && flags.get(container) && isShownIn(container)) {
                LogUtils.d("使用预加载穿山甲Banner广告");
                // A container that already has children is treated as holding its banner. It is
                // only made visible, and no load or render callback follows onAdWillLoad.
                if (container.getChildCount() != 0) {
                    LogUtils.d("穿山甲 Banner setVisibility: VISIBLE");
                    container.setVisibility(View.VISIBLE);
                    return;
                }
                if (expressAds.containsKey(container) && expressAds.get(container) != null) {
                    // Renders the preloaded ad; results come through the listeners that
                    // renderExpressAd installs.
                    renderExpressAd(expressAds.get(container), key, container, activity, adListener);
                    return;
                }
            }

            // Same size conversion and request settings as in requestPreLoad.
            final float expressViewWidth = DeviceInfoUtils.px2dip(activity, adInfo.size.getWidth());
            final float expressViewHeight = DeviceInfoUtils.px2dip(activity, adInfo.size.getHeight());

            CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity)
                    .loadBannerExpressAd(new AdSlot.Builder()
                                    .setCodeId(adInfo.adId)
                                    .setSupportDeepLink(true)
                                    .setAdCount(1)
                                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                                    .setImageAcceptedSize(640, 320)
                                    .build(),
                            new TTAdNative.NativeExpressAdListener() {
                                @Override
                                public void onError(int code, String msg) {
                                    LogUtils.e("加载穿山甲Banner出错, 加载下一条：code:" + code + ", msg:" + msg);
                                    // A false flag sends the next request for this container to a
                                    // fresh load. SDK errors go to onAdFailed here, while an empty
                                    // result goes to onAdLoadFailed.
                                    flags.put(container, false);

                                    if (adListener != null) {
                                        adListener.onAdFailed(adInfo, code, msg);
                                    }
                                }

                                @Override
                                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                    if (ads == null || ads.size() == 0) {
                                        flags.put(container, false);
                                        
                                        if (adListener != null) {
                                            adListener.onAdLoadFailed(adInfo, -1, "加载的广告为空");
                                        }
                                        return;
                                    }
                                    LogUtils.i("加载穿山甲Banner成功, ADID:" + adInfo.adId);
                                    if (adListener != null) {
                                        adListener.onAdLoadSuccess(adInfo);
                                    }
                                    TTNativeExpressAd expressAd = ads.get(0);
                                    adsByKey.put(key, expressAd);
                                    // The flag is set before rendering, so hasBanner reports true
                                    // even if rendering later fails.
                                    flags.put(container, true);
                                    // The earlier ad of this container is released; the new one
                                    // takes its place in the container when it renders.
                                    TTNativeExpressAd earlier = expressAds.put(container, expressAd);
                                    if (earlier != null) {
                                        earlier.destroy();
                                    }

                                    // The view reaches the container only in onRenderSuccess, not
                                    // here.
                                    renderExpressAd(expressAd, key, container, activity, adListener);
                                }
                            });
        } catch (Exception e) {
            LogUtils.e("穿山甲广告Banner初始化失败: " + e.getLocalizedMessage());
            // Exceptions from setting up the request clear the flag and report code -2.
            flags.put(container, false);
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }
    
    /**
     * Wires listeners to expressAd, then calls render(), so the listeners are in place before
     * render reports its result. A null ad reports onAdLoadFailed(-1) and nothing else. Every
     * callback closes over container and listener, so state is tracked per container.
     */
    public final void renderExpressAd(final TTNativeExpressAd expressAd, final String key, final ViewGroup container,
                                 final Activity activity, final ADBannerListener listener) {
        if (expressAd == null) {
            if (listener != null) {
                listener.onAdLoadFailed(adInfo, -1, "加载的广告为空");
            }
            return;
        }

        // Carousel interval passed as 30 * 1000 = 30000.
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.i("穿山甲Banner广告被点击");
                // Reports a click only if none has been recorded for this container since the last
                // onAdShow.
                if (listener != null && (!clickRecords.containsKey(container) || !clickRecords.get(container))) {
                    LogUtils.d("穿山甲Banner广告被点击，记录本次点击行为");
                    clickRecords.put(container, true);
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.i("穿山甲Banner广告显示成功");

                // Resetting both records starts a new window in which one click and one download
                // start can be reported.
                clickRecords.put(container, false);
                downloadRecords.put(container, false);

                // onAdShowSuccess fires only while isShownIn still accepts the container.
                if (isShownIn(container) && listener != null) {
                    listener.onAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e("穿山甲Banner广告渲染失败");
                if (listener != null) {
                    listener.onAdRenderFailed(adInfo, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.i("穿山甲Banner广告渲染成功");
                // The view is attached only to a container that isShownIn accepts. removeAllViews
                // first drops any earlier banner, so the container holds just this view.
                // onAdRenderSuccess fires in both cases.
                if (container != null && isShownIn(container)) {
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();
                    container.addView(view);
                }

                if (listener != null) {
                    listener.onAdRenderSuccess(adInfo);
                }
            }
        });

        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Marks the container as no longer shown in the base class's shownGroups.
                shownGroups.put(container, false);

                // With a true flag the container is hidden but keeps its ad view; otherwise its
                // child views are removed.
                if (flags.containsKey(container) && flags.get(container)) {
                    container.setVisibility(View.GONE);
                } else {
                    if (container != null) {
                        container.removeAllViews();
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });

        // download-type ad
        if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // The download listener is installed only for download-type ads; other ads report
            // clicks and shows only.
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // onIdle is taken as the start of a download and reported once per show,
                    // guarded the same way as clicks.
                    if (listener != null && (!downloadRecords.containsKey(container) || !downloadRecords.get(container))) {
                        LogUtils.i("穿山甲Banner触发点击开始下载, ADID:" + adInfo.adId);
                        downloadRecords.put(container, true);
                        listener.onAdStartDownload(adInfo);
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Progress and pause are only logged and never reach the listener.
                    LogUtils.i("穿山甲Banner触发下载进行中");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲Banner触发下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲Banner触发下载失败");
                    // Failure, finish and install are forwarded every time they fire, without the
                    // once-per-show guard.
                    if (listener != null) {
                        listener.onAdDownloadFailed(adInfo);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲Banner触发下载完成");
                    if (listener != null) {
                        listener.onAdDownloadFinished(adInfo);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtils.i("穿山甲Banner触发安装完成");
                    if (listener != null) {
                        listener.onAdInstalled(adInfo);
                    }
                }
            });
        }

        // Starts rendering; success attaches the view through onRenderSuccess, and failure goes to
        // onRenderFail.
        expressAd.render();
    }
    /**
     * Returns the container's flag: true after a successful preload or load, and false after any
     * failure or when the container has no entry. Dislike and render failure leave the flag
     * unchanged.
     */
    @Override
    public boolean hasBanner(@NonNull ViewGroup container) {
        if (flags != null && flags.containsKey(container)) {
            return flags.get(container);
        }
        return false;
    }
}
