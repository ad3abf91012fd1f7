/*
 * Loads feed template ads through the KsLoadManager SDK and places the first returned ad's view
 * into the host container. requestPreLoad fetches an ad ahead of time, storing it in feedAd and
 * setting loaded; requestNativeExpress uses that stored ad once, clearing loaded, or else fetches
 * a fresh one, and both paths end in bindFeedAd. bindFeedAd attaches the view and forwards click,
 * show and dislike events, and a dislike starts a new preload with the inherited preLoadListener
 * so the next display can reuse it.
 */
package app.ad.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.base.NativeExpressAdBase;
import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/*
 * 快手原生模板广告模块
 */
public class NativeTemplateAd extends NativeExpressAdBase {

    /**
     * Reassigned on every SDK request from AdSdkManager.getLoadManager with the current activity
     * and appId.
     */
    public KsLoadManager loadManager;
    /**
     * Holds the latest ad from either load path; a display request reuses it only while loaded is
     * true.
     */
    public KsFeedAd feedAd;
    /**
     * Reset at the start of each display request that passes validation, so at most one click per
     * display reaches the listener.
     */
    public boolean clicked = false;

    @Override
    public void requestPreLoad(@NonNull final PreLoadADListener callback) {
        // Failures before the SDK call report through onPreError (-1 for no context or bad config,
        // -2 for a thrown exception), while SDK-side failures report through onPerLoadFailure.
        LogUtils.i("预加载快手原生模板广告, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e("预加载快手原生模板广告被终止,当前上下文已被销毁");
            loaded = false;
            if (callback != null) {
                callback.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        // All three values must be non-empty, although platform is not used further in this
        // method.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载快手原生模板广告失败：快手原生模板广告APP_ID/广告位ID配置错误");
            loaded = false;
            if (callback != null) {
                callback.onPreError(-1, "快手原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // onPreWillLoad fires first, so a non-numeric adId such as "abc" still reaches the
        // listener as onPreError(-2) after it, via the NumberFormatException thrown by
        // Long.parseLong.
        try {
            if (callback != null) {
                callback.onPreWillLoad();
            }
            //获取广告管理器
            loadManager = AdSdkManager.getLoadManager(activity, adInfo.appId);
            //构建场景对象
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.adId)).build();
            //获取广告对象
            loadManager.loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtils.e("预加载快手原生模板广告出错：code:" + code + ", msg:" + msg);
                    loaded = false;
                    if (callback != null) {
                        callback.onPerLoadFailure(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // Only the first ad is kept and any others are dropped; a null or empty list
                    // counts as failure with code -1.
                    if (list != null && list.size() > 0) {
                        LogUtils.i("预加载快手原生模板广告成功, ADID:" + adInfo.adId);
                        // feedAd is set before the success callback, so a request made from
                        // inside that callback uses this ad.
                        feedAd = list.get(0);
                        loaded = true;
                        if (callback != null) {
                            callback.onPerLoadSuccess();
                        }
                    } else {
                        LogUtils.e("预加载快手原生模板广告失败：加载的广告为空");
                        loaded = false;
                        if (callback != null) {
                            callback.onPerLoadFailure(-1, "加载的广告为空");
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("预加载快手原生模板广告初始化失败: " + e.getLocalizedMessage());
            loaded = false;
            if (callback != null) {
                callback.onPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void requestNativeExpress(@NonNull final ADNativeExpressListener callback) {
        LogUtils.i("加载快手原生模板广告, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        // Unlike preload, failures in this method leave loaded untouched, so a previously
        // preloaded ad stays available for the next request.
        if (activity == null || container == null) {
            LogUtils.e("拉取快手原生模板广告被终止,当前上下文已被销毁");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "拉取快手原生模板广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("加载快手原生模板广告失败：快手原生模板广告APP_ID/广告位ID配置错误");
            if (callback != null) {
                callback.onAdFailed(adInfo, -1, "快手原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        clicked = false;
        try {
            if (callback != null) {
                callback.onAdWillLoad(adInfo);
            }
            //是否已预加载
            if (loaded && feedAd != null) {
                LogUtils.d("使用预加载快手原生模板广告");
                loaded = false;
                bindFeedAd(feedAd, container, activity, callback);
                return;
            }
            //获取广告管理器
            loadManager = AdSdkManager.getLoadManager(activity, adInfo.appId);
            //构建场景对象
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.adId)).build();
            //获取广告对象
            loadManager.loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK errors go to onAdFailed, while an empty result below goes to
                    // onAdLoadFailed, so listeners must handle both callbacks.
                    LogUtils.e("加载快手原生模板广告出错, 加载下一条：code:" + code + ", msg:" + msg);
                    if (callback != null) {
                        callback.onAdFailed(adInfo, code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (list != null && list.size() > 0) {
                        LogUtils.i("加载快手原生模板广告成功, ADID:" + adInfo.adId);
                        if (callback != null) {
                            // Here success is reported before feedAd is assigned and bound, the
                            // reverse of the preload order.
                            callback.onAdLoadSuccess(adInfo);
                        }
                        feedAd = list.get(0);
                        bindFeedAd(feedAd, container, activity, callback);
                    } else {
                        LogUtils.e("加载快手原生模板广告失败：广告为空");
                        if (callback != null) {
                            callback.onAdLoadFailed(adInfo, -1, "加载快手原生模板广告失败，平台返回为空");
                        }
                    }
                }
            });
        }  catch (Exception e) {
            LogUtils.e("快手原生模板广告初始化失败: " + e.getLocalizedMessage());
            if (callback != null) {
                callback.onAdFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 绑定快手广告视图、添加监听
     */
    public final void bindFeedAd(KsFeedAd ad, final ViewGroup container, Activity activity, final ADNativeExpressListener callback) {
        // A null ad returns without notifying the callback.
        if (ad == null) {
            return;
        }
        // The interaction listener is set even when the container or view is null, so show and
        // click events can still reach the callback.
        final View view = ad.getFeedView(activity);
        if (container != null && view != null) {
            // The view is attached only if it has no parent. If it is already attached, the
            // container keeps its current children. The width follows adInfo.size.
            if (view.getParent() == null) {
                container.removeAllViews();
                // The width comes from adInfo.size and the height wraps the content; for example a
                // size width of 600 gives a view 600 pixels wide.
                container.addView(view, new FrameLayout.LayoutParams(adInfo.size.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.i("快手原生模板广告广告被点击");
                if (callback != null) {
                    // Further clicks in the same display are logged but not reported until the
                    // next requestNativeExpress resets the flag.
                    if (!clicked) {
                        LogUtils.d("快手原生模板广告广告被点击，记录本次点击行为");
                        clicked = true;
                        callback.onAdClicked(adInfo);
                    }
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.i("快手原生模板广告展示成功，ADID: " + adInfo.adId);
                if (callback != null) {
                    callback.onAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onDislikeClicked() {
                LogUtils.d("快手原生模板广告关闭");
                // The dislike is not forwarded to the display callback and the view is not removed
                // here; the only effect is a new preload reported through preLoadListener.
                requestPreLoad(preLoadListener);
            }
        });
    }
}
