/*
 * Loads and shows one template-rendered native ad through the com.qq.e ad SDK, either fetched
 * ahead of time by requestPreLoad or fetched on demand by requestNativeExpress. Both paths share a
 * single expressView and the inherited loaded flag. Preload stores the first returned view and
 * sets loaded. The show call then consumes that view, clearing the flag and rendering it into the
 * container; with nothing preloaded it destroys any held view and loads a fresh one. Views from a
 * preload report render, exposure, click and close events through the listener field, and closing
 * a shown ad starts the next preload, which destroys the closed view first.
 */
package app.ad.sdk.core.platform.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.base.NativeExpressAdBase;

import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Description: 广点通原生模板广告
 */
public class GdtNativeExpressAd extends NativeExpressAdBase {

    /**
     * Loader built by the latest request; each preload or on-demand load replaces it with a new
     * instance.
     */
    public NativeExpressAD expressAd;
    /**
     * The one ad view this object holds, filled by either path and destroyed by destroyExpressView
     * before any new request starts.
     */
    public NativeExpressADView expressView;
    /**
     * Show listener set by requestNativeExpress; the callbacks created in requestPreLoad read this
     * field, not a captured parameter, so a preloaded view reports to whoever showed it last.
     */
    public ADNativeExpressListener listener;
    /**
     * Reset to false only at the start of requestNativeExpress, so each show forwards at most one
     * click: a second onADClicked in the same show is logged and dropped.
     */
    public boolean clicked = false; // 标记本次广告是否被点击

    /**
     * Result arrives asynchronously. onPreError signals a lost context, bad config (both -1) or an
     * exception (-2); onPerLoadFailure signals an SDK no-ad code or an empty result (-1);
     * onPerLoadSuccess leaves loaded true with the view stored.
     */
    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener preLoadListener) {

        LogUtils.i("预加载广点通原生模板广告, ADID:" + adInfo.adId);

        final Activity activity = getActivity();

        // Without an activity nothing is requested and loaded stays false, so a later show falls
        // back to a fresh load.
        if (activity == null) {
            LogUtils.e("预加载广点通原生模板广告广告被终止,当前上下文已被销毁");
            loaded = false;
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "广点通原生模板广告当前上下文已被销毁");
            }
            return;
        }

        // All three of appId, adId and platform must be non-empty; otherwise nothing is requested
        // and the error uses code -1.
        if (!TextUtils.isEmpty(adInfo.appId) && !TextUtils.isEmpty(adInfo.adId) && !TextUtils.isEmpty(adInfo.platform)) {
            // Drops any earlier preloaded view and clears loaded before asking again, so a failed
            // preload never leaves an older view marked as ready.
            destroyExpressView();
            try {
                if (preLoadListener != null)
                    preLoadListener.onPreWillLoad();
                expressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                        adInfo.appId, adInfo.adId, new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtils.e("预加载广点通原生模板广告出错：" + adError.getErrorMsg());
                        loaded = false;
                        if (preLoadListener != null)
                            preLoadListener.onPerLoadFailure(adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // An empty result is reported through onPerLoadFailure with -1, not
                        // through onPreError.
                        if (list == null || list.size() == 0) {
                            LogUtils.e("预加载广点通原生模板广告为空");
                            loaded = false;
                            if (preLoadListener != null)
                                preLoadListener.onPerLoadFailure(-1, "加载的广告为空");
                            return;
                        }
                        // This local shadows the field, which is why the store below has to go
                        // through GdtNativeExpressAd.this.
                        NativeExpressADView expressView = list.get(0);
                        // A null first element is handled like an empty list.
                        if (expressView != null) {
                            LogUtils.i("预加载广点通原生模板广告成功, ADID:" + adInfo.adId);
                            GdtNativeExpressAd.this.expressView = expressView;
                            loaded = true;
                            if (preLoadListener != null)
                                preLoadListener.onPerLoadSuccess();
                        } else {
                            LogUtils.e("预加载广点通原生模板广告为空");
                            loaded = false;
                            if (preLoadListener != null)
                                preLoadListener.onPerLoadFailure(-1, "加载的广告为空");
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        LogUtils.e("广点通原生模板广告渲染失败");
                        // At preload time listener may still be null or hold a previous show's
                        // listener; render happens only when requestNativeExpress calls
                        // renderInto, after it has set listener.
                        if (listener != null)
                            listener.onAdRenderFailed(adInfo, -1, "广点通原生模板广告渲染失败");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        LogUtils.i("广点通原生模板广告渲染成功");
                        if (listener != null)
                            listener.onAdRenderSuccess(adInfo);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        LogUtils.i("广点通原生模板广告曝光成功，ADID: " + adInfo.adId);
                        if (listener != null)
                            listener.onAdShowSuccess(adInfo);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        LogUtils.i("广点通原生模板广告广告被点击");
                        // Deduplicated by the shared clicked flag, which this preload path never
                        // resets itself.
                        if (listener != null && !clicked) {
                            LogUtils.d("广点通原生模板广告广告被点击，记录本次点击行为");
                            clicked = true;
                            listener.onAdClicked(adInfo);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        // The chained preload below uses the inherited preLoadListener field
                        // rather than this call's parameter, and it calls destroyExpressView, so
                        // the view that just closed is destroyed before the next one loads.
                        LogUtils.i("广点通原生模板广告广告被关闭");
                        if (listener != null) listener.onAdClose(adInfo);

                        // 开始预加载下一条广告
                        requestPreLoad(GdtNativeExpressAd.this.preLoadListener);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });

                expressAd.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true)
                        .build());
                expressAd.setVideoPlayPolicy(1);

                // 开始拉取广告
                expressAd.loadAD(1);
            } catch (Exception e) {
                LogUtils.e("预加载广点通原生模板广告初始化失败: " + e.getLocalizedMessage());
                loaded = false;
                if (preLoadListener != null)
                    // ERROR 初始化失败
                    preLoadListener.onPreError(-2, e.getLocalizedMessage());
            }
        } else {
            LogUtils.e("预加载广点通原生模板广告失败：广点通原生模板广告APP_ID/广告位ID配置错误");
            // Shares code -1 with the lost-context case; only the message tells them apart.
            loaded = false;
            if (preLoadListener != null)
                preLoadListener.onPreError(-1, "广点通原生模板广告APP_ID/广告位ID配置错误");
        }
    }

    /**
     * Shows an ad in getContainer(): a ready preloaded view is reused, otherwise a new one is
     * loaded, and every outcome reaches adListener through its fail, load, render, show, click and
     * close callbacks.
     */
    @Override
    public void requestNativeExpress(@NonNull final ADNativeExpressListener adListener) {

        LogUtils.i("加载广点通原生模板广告, ADID:" + adInfo.adId);

        final ViewGroup container = getContainer();

        final Activity activity = getActivity();

        // Unlike preload, a missing container also aborts, since the view would have nowhere to
        // go.
        if (activity == null || container == null) {
            LogUtils.e("拉取广点通原生模板广告广告被终止,当前上下文已被销毁");
            if (adListener != null)
                adListener.onAdFailed(adInfo, -1, "广点通原生模板广告当前上下文已被销毁");
            return;
        }

        // Same config check as preload, but failure is reported with onAdFailed and code -1.
        if (!TextUtils.isEmpty(adInfo.appId) && !TextUtils.isEmpty(adInfo.adId) && !TextUtils.isEmpty(adInfo.platform)) {
            clicked = false;
            try {
                // Must be assigned before renderInto on the preloaded branch, because that view's
                // callbacks read this field.
                listener = adListener;
                if (adListener != null) adListener.onAdWillLoad(adInfo);

                // Example: after onPerLoadSuccess, loaded is true and expressView is set, so this
                // branch runs; clearing loaded first means a second show call in a row takes the
                // fresh-load branch instead of rendering the same view again.
                if (loaded && expressView != null) {
                    LogUtils.d("使用预加载广点通原生模板广告");

                    // 重置预加载标记位
                    loaded = false;

                    // 渲染广告
                    renderInto(expressView, container);
                } else {
                    // Fresh path: the old view is destroyed and loaded cleared before the
                    // replacement is requested.
                    destroyExpressView();
                    expressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                            adInfo.appId, adInfo.adId, new NativeExpressAD.NativeExpressADListener() {

                        @Override
                        public void onNoAD(AdError adError) {
                            LogUtils.e("加载广点通原生模板广告出错, 加载下一条：" + adError.getErrorMsg());
                            // An SDK no-ad reply goes to onAdFailed with the SDK's code, while an
                            // empty list below goes to onAdLoadFailed with -1.
                            if (adListener != null)
                                adListener.onAdFailed(adInfo, adError.getErrorCode(), adError.getErrorMsg());
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (list == null || list.size() == 0) {
                                if (adListener != null)
                                    adListener.onAdLoadFailed(adInfo, -1, "加载的广告为空");
                                return;
                            }
                            // onAdLoadSuccess fires before the view is stored and rendered, so
                            // render callbacks always follow it.
                            LogUtils.i("加载广点通原生模板广告成功, ADID:" + adInfo.adId);
                            if (adListener != null)
                                adListener.onAdLoadSuccess(adInfo);
                            expressView = list.get(0);
                            renderInto(expressView, container);
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            LogUtils.e("广点通原生模板广告渲染失败");
                            if (adListener != null)
                                adListener.onAdRenderFailed(adInfo, -1, "广点通原生模板广告渲染失败");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            LogUtils.i("广点通原生模板广告渲染成功");
                            if (adListener != null)
                                adListener.onAdRenderSuccess(adInfo);
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            LogUtils.i("广点通原生模板广告曝光成功，ADID: " + adInfo.adId);
                            if (adListener != null)
                                adListener.onAdShowSuccess(adInfo);
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            LogUtils.i("广点通原生模板广告广告被点击");
                            if (adListener != null && !clicked) {
                                LogUtils.d("广点通原生模板广告广告被点击，记录本次点击行为");
                                clicked = true;
                                adListener.onAdClicked(adInfo);
                            }
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            // No parameter named preLoadListener is in scope here, so this chain
                            // uses the inherited field; as on the preload path, it destroys the
                            // closed view.
                            LogUtils.i("广点通原生模板广告广告被关闭");
                            if (adListener != null)
                                adListener.onAdClose(adInfo);

                            // 开始预加载下一条广告
                            requestPreLoad(preLoadListener);
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                        }
                    });

                    expressAd.setVideoOption(new VideoOption.Builder()
                            .setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true)
                            .build());
                    expressAd.setVideoPlayPolicy(1);

                    // 开始拉取广告
                    expressAd.loadAD(1);
                }
            } catch (Exception e) {
                // Exceptions while building or starting the loader report -2 through onAdFailed,
                // without touching loaded.
                LogUtils.e("广点通原生模板广告初始化失败: " + e.getLocalizedMessage());
                if (adListener != null)
                    // ERROR 初始化失败
                    adListener.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        } else {
            // Bad config reaches the listener without a log line, unlike the preload path.
            if (adListener != null)
                adListener.onAdFailed(adInfo, -1, "广点通原生模板广告APP_ID/广告位ID配置错误");
        }
    }

    /**
     * Render, then replace the container's contents so it holds only this ad. Width comes from
     * adInfo.size and height wraps the content. With a null container the view is rendered but
     * not attached, and a null view does nothing.
     */
    public final void renderInto(NativeExpressADView expressView, ViewGroup container) {
        if (expressView != null) {
            // 视频类广告（类型 2）需要设置媒体监听
            if (expressView.getBoundData().getAdPatternType() == 2) {
                expressView.setMediaListener(new NativeExpressMediaListener() {
                    @Override
                    public void onVideoInit(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoLoading(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoCached(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoReady(NativeExpressADView view, long duration) {

                    }

                    @Override
                    public void onVideoStart(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoPause(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoComplete(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoError(NativeExpressADView view, AdError adError) {

                    }

                    @Override
                    public void onVideoPageOpen(NativeExpressADView view) {

                    }

                    @Override
                    public void onVideoPageClose(NativeExpressADView view) {

                    }
                });
            }
            // Rendering runs even with a null container; the view stays stored in whatever field
            // the caller set.
            expressView.render();
            if (container != null) {
                container.removeAllViews();
                container.addView(expressView, new FrameLayout.LayoutParams(adInfo.size.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The reference and the preload flag are cleared with the view, so no show reuses a destroyed
     * view; a later load stores a new one.
     */
    public void destroyExpressView() {
        if (expressView != null) {
            LogUtils.d("移除广点通原生模板广告对象");
            expressView.destroy();
            expressView = null;
        }
        // Cleared even when no view was held, so callers can rely on loaded being false after any
        // call.
        loaded = false;
    }
}
