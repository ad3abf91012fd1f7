package ad.banner.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.FullScreenVideoAdBase;

/**
 * 穿山甲全屏视频广告加载器
 */
public class FullScreenVideoLoader extends FullScreenVideoAdBase {

    /**
     * Preload and show share this state: each successful load replaces fullScreenAd, so only the
     * most recent ad is kept.
     */
    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    public ADFullScreenVideoListener adListener;
    /**
     * Keeps onAdClicked to at most one report per show, however often the bar is clicked; requestFullScreenVideo
     * resets it before each show.
     */
    public boolean clicked = false;

    /**
     * Preloads an ad without showing it. On success loaded becomes true so the next requestFullScreenVideo
     * can show it at once; every failure path sets it false so requestFullScreenVideo falls back to a fresh
     * request. Context and config errors report code -1, thrown exceptions -2.
     */
    @Override
    public void requestPreLoad(@NonNull PreLoadADListener preLoadADListener) {
        LogUtils.i("预加载穿山甲全屏视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载穿山甲全屏视频被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadADListener != null) {
                preLoadADListener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        // platform must be non-empty too, although only appId and adId are passed to the SDK here.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载穿山甲全屏视频失败：穿山甲全屏视频APP_ID/广告位ID配置错误");
            loaded = false;
            if (preLoadADListener != null) {
                preLoadADListener.onPreError(-1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            if (preLoadADListener != null) {
                preLoadADListener.onPreWillLoad();
            }
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("预加载穿山甲全屏视频出错：code:" + code + ", msg:" + message);
                    loaded = false;
                    if (preLoadADListener != null) {
                        preLoadADListener.onPerLoadFailure(code, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    LogUtils.i("预加载穿山甲全屏视频成功, ADID:" + adInfo.adId);
                    fullScreenAd = ad;
                    // These callbacks read the adListener field when each event fires, not when
                    // the preload ran, so they report to whichever listener the latest requestFullScreenVideo
                    // stored.
                    fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.i("穿山甲全屏视频播放成功");
                            if (adListener != null) {
                                adListener.onAdPlaySuccess(adInfo);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.i("穿山甲全屏视频被点击");
                            if (adListener != null && !clicked) {
                                LogUtils.d("穿山甲全屏视频被点击，记录本次点击行为");
                                clicked = true;
                                adListener.onAdClicked(adInfo);
                            }
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.i("穿山甲全屏视频点击关闭");
                            if (adListener != null) {
                                adListener.onAdClose(adInfo);
                            }
                            // Closing starts the next preload with the preLoadListener field
                            // rather than this call's argument; once it loads, it replaces
                            // fullScreenAd and sets loaded again.
                            requestPreLoad(preLoadListener);
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.i("穿山甲全屏视频播放完成");
                            if (adListener != null) {
                                adListener.onAdPlayComplete(adInfo);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.i("穿山甲全屏视频播放中途退出");
                            if (adListener != null) {
                                adListener.onAdPlaySkip(adInfo);
                            }
                        }
                    });
                    // Ready only once the new ad and its callbacks are in place, so a show from
                    // inside onPerLoadSuccess uses this ad.
                    loaded = true;
                    if (preLoadADListener != null) {
                        preLoadADListener.onPerLoadSuccess();
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                    LogUtils.i("预加载穿山甲全屏视频缓存成功");
                }
            });
        } catch (Exception exception) {
            LogUtils.e("预加载穿山甲全屏视频初始化失败: " + exception.getLocalizedMessage());
            loaded = false;
            if (preLoadADListener != null) {
                preLoadADListener.onPreError(-2, exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Shows an ad: the preloaded one if it is ready, otherwise it requests one and shows it as
     * soon as it loads, without waiting for onFullScreenVideoCached. A missing context or config
     * reports -1 to the listener, a thrown exception -2.
     */
    @Override
    public void requestFullScreenVideo(@NonNull ADFullScreenVideoListener adListener) {
        LogUtils.i("加载穿山甲全屏视频, ADID:" + adInfo.adId);
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("拉取穿山甲全屏视频被终止,当前上下文已被销毁");
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "拉取穿山甲全屏视频被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Reset before either path so the first click of this show is reported.
        clicked = false;
        try {
            // Must be stored before the preloaded ad is shown, because its interaction callbacks
            // read this field.
            this.adListener = adListener;
            if (adListener != null) {
                adListener.onAdWillLoad(adInfo);
            }
            if (loaded && fullScreenAd != null) {
                LogUtils.d("使用预加载穿山甲全屏视频广告");
                // Cleared before showing so a preloaded ad is shown only once; a later requestFullScreenVideo
                // requests a new ad unless the preload started on close has finished.
                loaded = false;
                fullScreenAd.showFullScreenVideoAd(activity);
                return;
            }
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("加载穿山甲全屏视频出错, 加载下一条：code:" + code + ", msg:" + message);
                    if (adListener != null) {
                        adListener.onAdFailed(adInfo, code, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    LogUtils.i("加载穿山甲全屏视频成功, ADID:" + adInfo.adId);
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(adInfo);
                    }
                    fullScreenAd = ad;
                    // Here adListener names the method parameter, which hides the field, so these
                    // callbacks report to this call's listener even if a later requestFullScreenVideo replaces the
                    // field.
                    fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.i("穿山甲全屏视频播放成功");
                            if (adListener != null) {
                                adListener.onAdPlaySuccess(adInfo);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.i("穿山甲全屏视频被点击");
                            if (adListener != null && !clicked) {
                                LogUtils.d("穿山甲全屏视频被点击，记录本次点击行为");
                                clicked = true;
                                adListener.onAdClicked(adInfo);
                            }
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.i("穿山甲全屏视频点击关闭");
                            if (adListener != null) {
                                adListener.onAdClose(adInfo);
                            }
                            // As in requestPreLoad, closing starts the next preload so a later requestFullScreenVideo
                            // can show an ad without waiting for a request.
                            requestPreLoad(preLoadListener);
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.i("穿山甲全屏视频播放完成");
                            if (adListener != null) {
                                adListener.onAdPlayComplete(adInfo);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.i("穿山甲全屏视频播放中途退出");
                            if (adListener != null) {
                                adListener.onAdPlaySkip(adInfo);
                            }
                        }
                    });
                    fullScreenAd.showFullScreenVideoAd(activity);
                }

                @Override
                public void onFullScreenVideoCached() {
                    LogUtils.i("加载穿山甲全屏视频缓存成功");
                }
            });
        } catch (Exception exception) {
            LogUtils.e("穿山甲全屏视频初始化失败: " + exception.getLocalizedMessage());
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -2, exception.getLocalizedMessage());
            }
        }
    }

}
