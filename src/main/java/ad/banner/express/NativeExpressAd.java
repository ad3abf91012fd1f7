/*
 * Loads one template-rendered native ad through the bytedance open-ad SDK and shows it inside the
 * container supplied by NativeExpressAdBase. requestPreLoad fetches an ad ahead of time, parks it
 * in expressAd and sets loaded to true. requestNativeExpress then either consumes that cached ad
 * or fetches a fresh one, and in both cases hands it to bindAndRender. bindAndRender attaches the
 * click, show, render, dislike and download listeners, and it places the rendered view in the
 * container only once rendering succeeds. A dislike clears the container and starts a new
 * pre-load.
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
import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.DeviceInfoUtils;
import com.synono.game.sdk.base.utils.LogUtils;

import java.util.List;

import app.ad.base.NativeExpressAdBase;

/**
 * 穿山甲原生模板广告
 */
public class NativeExpressAd extends NativeExpressAdBase {

    /**
     * Replaced on every load request by a loader from the manager that CsjSdkManager returns for
     * the configured app ID.
     */
    public TTAdNative adNative;
    /**
     * Holds the last ad returned by the SDK. It stays set after the ad is used, so the loaded
     * flag, not a null check, decides whether it may be reused.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Stops more than one click being reported to the listener; it is reset at the start of each
     * requestNativeExpress call.
     */
    public boolean isClicked = false;

    /**
     * Setup problems (no activity, missing IDs, exceptions while building the request) go through
     * onPreError with code -1 or -2. SDK load errors and empty results go through onPerLoadFailure
     * instead, and each of these failure paths leaves loaded false.
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preListener) {
        LogUtils.i("预加载穿山甲原生模板广告, ADID:" + adInfo.adId);
        final Activity context = getActivity();
        // Stops before touching the SDK when the activity is gone, because the activity is needed
        // both for the dp conversion and to create the loader.
        if (context == null) {
            LogUtils.e("预加载穿山甲原生模板广告被终止,当前上下文已被销毁");
            loaded = false;
            if (preListener != null) {
                preListener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        // All three IDs must be non-empty, even though platform is not passed to the slot.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)|| TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载穿山甲原生模板广告失败：穿山甲原生模板广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (preListener != null) {
                preListener.onPreError(-1, "穿山甲原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // onPreWillLoad is sent inside the try, so it fires only after both checks have passed.
        try {
            if (preListener != null) {// 即将预加载
                preListener.onPreWillLoad();
            }
            // The width comes from the ad size's pixel width.
            float widthDp = DeviceInfoUtils.px2dip(context, adInfo.size.getWidth());//转为dp
            //高度传0
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, 0)
                    .build();

            // The SDK delivers its result through the listener below rather than as a return
            // value, so loaded changes only once one of these callbacks runs.
            adNative = CsjSdkManager.getAdManager(context, adInfo.appId).createAdNative(context);
            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("预加载穿山甲原生模板广告出错：code:" + code + ", msg:" + message);
                    loaded = false;
                    if (preListener != null) {
                        preListener.onPerLoadFailure(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // A null or empty list is reported like an error, with code -1, so the caller
                    // still gets a failure callback.
                    if (list == null || list.size() == 0) {
                        LogUtils.e("预加载穿山甲原生模板广告为空");
                        loaded = false;
                        if (preListener != null) {
                            preListener.onPerLoadFailure(-1, "加载穿山甲原生模板广告, 平台返回为空");
                        }
                        return;
                    }
                    LogUtils.i("预加载穿山甲原生模板广告成功, ADID:" + adInfo.adId);
                    //取第一条广告
                    expressAd = list.get(0);
                    loaded = true;
                    if (preListener != null) {
                        preListener.onPerLoadSuccess();
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures thrown while the request is built, such as a null size or an SDK
            // setup exception, and reports them with code -2.
            LogUtils.e("预加载穿山甲原生模板广告初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (preListener != null) {
                preListener.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Shows an ad in the container, preferring one cached by requestPreLoad. Unlike pre-loading,
     * it also needs a non-null container, and it reports failures through onAdFailed, or through
     * onAdLoadFailed when the SDK returns no ads.
     */
    @Override
    public void requestNativeExpress(@NonNull final ADNativeExpressListener adListener) {
        LogUtils.i("加载穿山甲原生模板广告, ADID:" + adInfo.adId);
        final ViewGroup container = getContainer();
        final Activity context = getActivity();
        if (context == null || container == null) {
            LogUtils.e("拉取原生模板广告被终止,当前上下文已被销毁");
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "拉取穿山甲原生模板广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId)|| TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("穿山甲原生模板广告APP_ID/广告位ID配置错误");
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -1, "穿山甲原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // Clears the click guard before either path binds an ad, so the new ad can report its
        // first click.
        isClicked = false;
        try {
            if (adListener != null) {// 即将加载
                adListener.onAdWillLoad(adInfo);
            }
            // A cached ad is used at most once: loaded is cleared before rendering, so a second
            // call with no new pre-load in between fetches a fresh ad. This path skips
            // onAdLoadSuccess because the load happened earlier.
            if (loaded && expressAd != null) {
                LogUtils.d("使用预加载穿山甲原生模板广告");
                loaded = false;
                bindAndRender(expressAd, container, context, adListener);
                return;
            }
            // Builds the same single-ad slot as requestPreLoad; only the width constrains the ad,
            // and the height is passed as 0.
            float widthDp = DeviceInfoUtils.px2dip(context, adInfo.size.getWidth());//转为dp
            //高度传0
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, 0)
                    .build();

            adNative = CsjSdkManager.getAdManager(context, adInfo.appId).createAdNative(context);
            adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.e("加载穿山甲原生模板广告出错, 加载下一条：code:" + code + ", msg:" + message);
                    if (adListener != null) {
                        adListener.onAdFailed(adInfo, code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // An empty result uses onAdLoadFailed, while the error callback above uses
                    // onAdFailed, so the listener receives different callbacks for the two cases.
                    if (list == null || list.size() == 0) {
                        LogUtils.e("加载穿山甲广告失败：广告为空");
                        if (adListener != null) {
                            adListener.onAdLoadFailed(adInfo, -1, "加载穿山甲原生模板广告失败, 平台返回为空");
                        }
                        return;
                    }
                    // onAdLoadSuccess fires before rendering starts, so a later onAdRenderFailed
                    // can still follow it for the same ad.
                    LogUtils.i("加载穿山甲原生模板广告成功, ADID:" + adInfo.adId);
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(adInfo);
                    }
                    //取第一条广告
                    expressAd = list.get(0);
                    //展示广告
                    bindAndRender(expressAd, container, context, adListener);
                }
            });
        } catch (Exception e) {
            LogUtils.e("穿山甲原生模板广告初始化失败: " + e.getLocalizedMessage());
            if (adListener != null) {
                adListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Wires the ad's callbacks to adListener and then starts rendering. On a null ad it returns
     * silently, so no listener callback follows. Every callback below checks adListener for null
     * itself, because they run whenever the SDK invokes them.
     */
    public final void bindAndRender(TTNativeExpressAd nativeExpressAD, final ViewGroup container, final Activity activity, final ADNativeExpressListener adListener) {
        if (nativeExpressAD == null) {
            return;
        }
        nativeExpressAD.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.i("穿山甲原生模板广告被点击");
                // Once isClicked is true, further clicks are only logged. For example, three taps
                // on one ad give a single onAdClicked until requestNativeExpress runs again.
                if (adListener != null && !isClicked) {
                    isClicked = true;
                    adListener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.i("穿山甲原生模板广告显示成功");
                if (adListener != null) {
                    adListener.onAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e("穿山甲原生模板广告渲染失败");
                if (adListener != null) {
                    adListener.onAdRenderFailed(adInfo, code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.i("穿山甲原生模板广告渲染成功");
                //渲染成功后添加到容器中
                if (container != null) {
                    // Removing existing children first leaves the container holding just this ad
                    // view, even when an earlier ad was still attached.
                    container.removeAllViews();
                    container.addView(view);
                }
                if (adListener != null) {
                    adListener.onAdRenderSuccess(adInfo);
                }
            }
        });
        nativeExpressAD.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            // Choosing a dislike reason empties the container and calls requestPreLoad with the
            // inherited preLoadListener. The replacement is therefore only cached, and nothing is
            // shown until requestNativeExpress is called again.
            @Override
            public void onSelected(int position, String value) {
                if (container != null) {
                    container.removeAllViews();
                }
                // 广告不喜欢的回调, 重新请求广告
                requestPreLoad(preLoadListener);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });

        // 下载类广告才设置下载监听
        if (nativeExpressAD.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download listeners are attached only to ads whose interaction type is download, so
            // other ads never trigger the start, failure, finish or install callbacks.
            nativeExpressAD.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // The idle state is treated as the start of a download and forwarded as
                    // onAdStartDownload.
                    LogUtils.i("穿山甲原生模板广告触发点击开始下载, ADID:" + adInfo.adId);
                    if (adListener != null) {
                        adListener.onAdStartDownload(adInfo);
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                // Pause and progress events stay inside this class; only idle, failure, finish and
                // install events reach the listener.
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲原生模板广告触发下载暂停");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲原生模板广告触发下载失败");
                    if (adListener != null) {
                        adListener.onAdDownloadFailed(adInfo);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtils.i("穿山甲原生模板广告触发下载完成");
                    if (adListener != null) {
                        adListener.onAdDownloadFinished(adInfo);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtils.i("穿山甲原生模板广告触发安装完成");
                    if (adListener != null) {
                        adListener.onAdInstalled(adInfo);
                    }
                }
            });
        }
        // 渲染
        nativeExpressAD.render();
    }

}
