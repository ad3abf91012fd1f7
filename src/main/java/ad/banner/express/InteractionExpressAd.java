/*
 * Fetches one interstitial express ad from the ad SDK and shows it on the current activity, either
 * from a preloaded copy or through a fresh load. requestPreLoad stores a fetched ad in expressAd
 * and sets loaded. requestInteractionExpress uses that stored ad when loaded is true and otherwise
 * loads one itself. Both paths hand the ad to bindInteractionListener, which attaches callbacks
 * and starts rendering; the ad is shown only once rendering succeeds. Closing the ad starts a new
 * preload, so expressAd and loaded are refilled for the next request.
 */
package ad.banner.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.DeviceInfoUtils;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.InteractionAdBase;

import java.util.List;

/**
 * 穿山甲横屏插屏广告
 */
public class InteractionExpressAd extends InteractionAdBase {

    /** 穿山甲广告类 */
    public TTAdNative adNative;
    /** 穿山甲横屏插屏广告模版类 */
    public TTNativeExpressAd expressAd;

    /** 是否已经记录本次点击行为 */
    public boolean clicked = false;

    /**
     * Setup problems go to onPreError, with -1 for a missing activity or config and -2 for a
     * thrown exception. Problems the SDK reports later go to onPerLoadFailure instead, so callers
     * can tell the two kinds apart.
     */
    @Override
    public void requestPreLoad(@NonNull PreLoadADListener loadListener) {
        LogUtils.i("预加载穿山甲横屏广告, ADID:" + adInfo.adId);
        final Activity activity = getActivity();

        // A null activity means there is nothing to create the SDK objects from, so the preload
        // stops before any SDK call.
        if (activity == null) {
            LogUtils.e("预加载穿山甲横屏广告被终止,当前上下文已被销毁");
            loaded = false;
            if (loadListener != null) {
                loadListener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }

        // platform is required here even though this method does not pass it on.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)  || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载穿山甲横屏广告失败：穿山甲横屏广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (loadListener != null) {
                loadListener.onPreError(-1, "穿山甲横屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // onPreWillLoad fires only after both guards pass, so a caller never sees it for a request
        // rejected by configuration.
        try {
            if (loadListener != null) {
                loadListener.onPreWillLoad();
            }

            // A new adNative replaces the previous one on every preload; the same field is also
            // overwritten by requestInteractionExpress.
            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            // The pixel screen width goes through px2dip and becomes the accepted width. The
            // height of 0 leaves the height for the SDK to choose.
            int screenWidth = DeviceInfoUtils.getScreenWidth(activity);
            float displayWidth = DeviceInfoUtils.px2dip(activity, screenWidth);
            // Only one ad is requested, which matches the callback reading just the first element
            // of the list.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(displayWidth, 0)
                    .build();
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("预加载穿山甲横屏广告出错：code:" + code + ", msg:" + msg);
                    loaded = false;
                    if (loadListener != null) {
                        loadListener.onPerLoadFailure(code, msg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list is reported as a load failure with code -1, and loaded
                    // stays false.
                    if (ads == null || ads.size() == 0) {
                        LogUtils.e("预加载穿山甲横屏广告失败：加载的广告为空");
                        loaded = false;
                        if (loadListener != null) {
                            loadListener.onPerLoadFailure(-1, "加载的广告为空");
                        }
                        return;
                    }
                    LogUtils.i("预加载穿山甲横屏广告成功, ADID:" + adInfo.adId);
                    // loaded turns true only here; every failure path in this method resets
                    // it to false, so a failed preload is never mistaken for a ready ad.
                    expressAd = ads.get(0);
                    loaded = true;
                    if (loadListener != null) {
                        loadListener.onPerLoadSuccess();
                    }
                }
            });
        } catch(Exception e) {
            LogUtils.e("预加载穿山横屏广告初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (loadListener != null) {
                loadListener.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Unlike the preload, this reports setup problems through onAdFailed and an empty result
     * through onAdLoadFailed. A rejected request receives no onAdWillLoad.
     */
    @Override
    public void requestInteractionExpress(@NonNull final ADInteractionExpressListener adListener) {
        LogUtils.i("加载穿山甲横屏广告, ADID:" + adInfo.adId);
        final Activity activity = getActivity();

        if (activity == null) {
            LogUtils.e("拉取穿山甲横屏广告被终止,当前上下文已被销毁");
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "拉取穿山甲横屏广告被终止,当前上下文已被销毁");
            }
            return;
        }

        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)  || TextUtils.isEmpty(adInfo.platform)) {
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "穿山甲横屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Reset on each accepted request, so the first click of every new showing is forwarded to
        // the listener.
        clicked = false;
        try {
            if (adListener != null) {
                adListener.onAdWillLoad(adInfo);
            }

            // loaded is cleared before binding, so a preloaded ad serves one request only. A
            // second request made before the next preload finishes takes the fresh-load path
            // below.
            if (loaded && expressAd != null) {
                //已经预加载
                LogUtils.d("使用预加载穿山甲横屏广告");
                loaded = false;
                // The cached path goes straight to binding and never calls onAdLoadSuccess, which
                // only the fresh-load path reports.
                bindInteractionListener(expressAd, activity, adListener);
                return;
            }

            // Same slot setup as the preload: the px2dip width, a height of 0 and a single ad.
            int screenWidth = DeviceInfoUtils.getScreenWidth(activity);
            float displayWidth = DeviceInfoUtils.px2dip(activity, screenWidth);
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(displayWidth, 0)
                    .build();

            adNative = CsjSdkManager.getAdManager(activity, adInfo.appId).createAdNative(activity);
            // Errors reported by the SDK here go to onAdFailed with the SDK's own code and
            // message.
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("加载穿山甲横屏广告出错, 加载下一条：code:" + code + ", msg:" + msg);
                    if (adListener != null) {
                        adListener.onAdFailed(adInfo, code, msg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(adInfo, -1, "加载的广告为空");
                        }
                        return;
                    }
                    LogUtils.i("加载穿山甲横屏广告成功, ADID:" + adInfo.adId);

                    // onAdLoadSuccess fires before binding, so a render failure can still follow
                    // it through onAdRenderFailed.
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(adInfo);
                    }
                    // The fresh ad is stored in expressAd, but loaded is left false, so a later
                    // request will not reuse it as if it were a preload.
                    expressAd = ads.get(0);
                    bindInteractionListener(expressAd, activity, adListener);
                }
            });
        } catch(Exception e) {
            LogUtils.e("穿山横屏广告初始化失败: " + e.getLocalizedMessage());
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 绑定广告数据并显示到UI上
     */
    public final void bindInteractionListener(final TTNativeExpressAd expressAd, final Activity activity,
                                              final ADInteractionExpressListener adListener) {
        // A null ad is reported as a load failure with -1, and nothing is bound or rendered.
        if (expressAd == null) {
            if (adListener != null) {
                adListener.onAdLoadFailed(adInfo, -1, "加载的广告为空");
            }
            return;
        }

        // The listener is set before render() is called at the end of this method, so no render
        // callback can arrive before it is attached.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtils.i("穿山甲横屏广告关闭");

                if (adListener != null) {
                    adListener.onAdClose(adInfo);
                }
                //再次拉取广告，做缓存
                requestPreLoad(preLoadListener);
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.i("穿山甲横屏广告被点击");
                // Repeated clicks during one showing are still logged, but only the first reaches
                // the listener, until the next request resets clicked.
                if (adListener != null && !clicked) {
                    LogUtils.d("穿山甲横屏广告被点击，记录本次点击行为");
                    clicked = true;
                    adListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.i("穿山甲横屏广告显示成功");
                if (adListener != null) {
                    adListener.onAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e("穿山甲横屏广告渲染失败");
                if (adListener != null) {
                    adListener.onAdRenderFailed(adInfo, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.i("穿山甲横屏广告渲染成功");
                // The ad is shown only from this callback, so an ad that fails to render is never
                // displayed; onAdRenderSuccess follows the show call.
                expressAd.showInteractionExpressAd(activity);
                if (adListener != null) {
                    adListener.onAdRenderSuccess(adInfo);
                }
            }
        });
        // The download listener is attached only to ads whose interaction type is a download.
        // Other ads get no download callbacks.
        if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // onIdle is treated as the start of a download and reported through
                    // onAdStartDownload.
                    LogUtils.i("穿山甲横屏广告触发点击开始下载, ADID:" + adInfo.adId);
                    if (adListener != null) {
                        adListener.onAdStartDownload(adInfo);
                    }
                }

                // Progress updates are ignored, and a pause is only logged; neither is forwarded
                // to the listener.
                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲横屏广告触发下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲横屏广告触发下载失败");
                    if (adListener != null) {
                        adListener.onAdDownloadFailed(adInfo);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲横屏广告触发下载完成");
                    if (adListener != null) {
                        adListener.onAdDownloadFinished(adInfo);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtils.i("穿山甲横屏广告触发安装完成");
                    if (adListener != null) {
                        adListener.onAdInstalled(adInfo);
                    }
                }
            });
        }
        // render() comes last, after all listeners are set. Its outcome arrives through
        // onRenderSuccess or onRenderFail above.
        expressAd.render();
    }
}
