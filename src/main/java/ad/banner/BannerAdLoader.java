/*
 * Wraps a com.qq.e SDK banner view (UnifiedBannerView) so callers can preload or show a banner in
 * a container that the base class supplies, and reports progress through SDK-neutral listener
 * types. Both request methods check the activity, the container and the ad configuration, then
 * build a banner with its own SDK callback, start loading, and cache the banner by container and
 * by tag. Per-container state lives in shared maps: the inherited flags map records whether a
 * loaded ad is ready, while clicked and closed track one click per exposure and a user close.
 * requestBanner reuses a banner left by requestPreLoad once flags marks it ready.
 */
package ad.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.base.BannerAdBase;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：封装"广点通Banner类"广告
 */
public class BannerAdLoader extends BannerAdBase {

    /**
     * Banner views keyed by their container; requestBanner reads this map to reattach or reload a
     * preloaded banner.
     */
    public Map<Object, UnifiedBannerView> bannerViews = new ConcurrentHashMap<>();
    /**
     * The same banners keyed by the caller's tag; a later request with the same tag overwrites the
     * entry.
     */
    public Map<String, UnifiedBannerView> bannersByKey = new ConcurrentHashMap<>();
    /**
     * Per-container flag that limits onAdClicked to once per exposure. It is set on the first
     * click and reset to false on each exposure and whenever requestBanner builds a new banner.
     */
    public Map<Object, Boolean> clicked = new ConcurrentHashMap<>();
    /**
     * Set when the user closes the banner. It is cleared when a new ad is received, or when
     * requestBanner shows the container again and triggers a reload.
     */
    public Map<Object, Boolean> closed = new ConcurrentHashMap<>();

    /**
     * Latest listener passed to requestBanner. Preloaded banners report clicks, closes and
     * exposures only through this field, so nothing is reported for them before requestBanner
     * runs.
     */
    public ADBannerListener listener;

    /**
     * True only when the inherited flags map holds true for this container. onADReceive sets it,
     * and any load failure or rejected request resets it to false.
     */
    @Override
    public boolean hasBanner(@NonNull final ViewGroup container) {
        return null != flags && flags.containsKey(container) && flags.get(container);
    }

    @Override
    public void requestPreLoad(@NonNull final String tag, @NonNull final PreLoadADListener preLoadListener) {
        LogUtils.i("预加载广点通Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();

        // Without an activity the SDK view cannot be built. The container, when present, is marked
        // not ready so that hasBanner stays false.
        if (null == activity || null == container) {
            LogUtils.e("预加载广点通Banner广告被终止,当前上下文已被销毁");
            if (null != container)
                flags.put(container, false);
            if (null != preLoadListener)
                preLoadListener.onPreError(-1, "当前上下文已被销毁");
            return;
        }
        // All three configuration values must be non-empty, although only appId and adId are
        // passed to the SDK.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载广点通Banner广告失败：APP_ID/广告位ID配置错误");
            flags.put(container, false);
            if (null != preLoadListener)
                preLoadListener.onPreError(-1, "广告APP_ID/广告位ID配置错误");
            return;
        }
        try {
            if (null != preLoadListener)
                preLoadListener.onPreWillLoad();
            // The callback captures container and preLoadListener, so each banner reports into the
            // state of the container that was current when the request was made.
            UnifiedBannerView banner = new UnifiedBannerView(activity,
                    adInfo.appId,
                    adInfo.adId,
                    new UnifiedBannerADListener() {

                        @Override
                        public void onADClicked() {
                            LogUtils.d("广点通Banner广告被点击");
                            if (null != listener) {
                                // Ignores repeat clicks until the next onADExposure resets the
                                // flag to false.
                                if (clicked.containsKey(container) && clicked.get(container))
                                    return;
                                LogUtils.d("穿山甲横屏广告被点击，记录本次点击行为");
                                clicked.put(container, true);
                                listener.onAdClicked(adInfo);
                            }
                        }

                        @Override
                        public void onADClosed() {
                            LogUtils.d("广点通Banner广告被关闭");
                            closed.put(container, true);
                            // Marks the container as no longer shown in the base class's
                            // shownGroups map before hiding it.
                            shownGroups.put(container, false);
                            if (null != container)
                                container.setVisibility(View.GONE);
                            if (null != listener)
                                listener.onAdClose(adInfo);
                        }

                        @Override
                        public void onADReceive() {
                            LogUtils.i("预加载广点通Banner成功, ADID:" + adInfo.adId);
                            if (null != preLoadListener)//预加载成功回调
                                preLoadListener.onPerLoadSuccess();
                            // Marking the container ready lets a later requestBanner take the
                            // reuse path. Removing the closed mark means that path will not
                            // trigger a reload.
                            flags.put(container, true);
                            if (closed.containsKey(container)) {
                                closed.remove(container);
                            }
                        }

                        @Override
                        public void onADExposure() {
                            LogUtils.i("广点通Banner曝光成功，ADID: " + adInfo.adId);
                            clicked.put(container, false);//当广告展示时记录点击，以确保每次展示后都可以点击一次
                            // Show success reaches the listener only while isShownIn is true for
                            // the container.
                            if (isShownIn(container) && null != listener)
                                listener.onAdShowSuccess(adInfo);
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onNoAD(AdError e) {
                            LogUtils.e("预加载广点通Banner出错：" + e.getErrorMsg());
                            // A failed load clears readiness, so requestBanner builds a new banner
                            // instead of reusing this one.
                            flags.put(container, false);
                            if (null != preLoadListener)//预加载失败回调
                                preLoadListener.onPerLoadFailure(e.getErrorCode(), e.getErrorMsg());
                        }

                        @Override
                        public void onADOpenOverlay() {
                        }

                        @Override
                        public void onADCloseOverlay() {
                        }
                    });
            // Sets the SDK's refresh interval to 30 seconds before the first load starts.
            banner.setRefresh(30);
            banner.loadAD();

            // The banner is cached only after loadAD returns. If construction or loadAD throws,
            // the catch marks the container not ready and neither map is updated.
            bannersByKey.put(tag, banner);
            bannerViews.put(container, banner);//缓存banner到Map
        } catch (Exception ex) {
            LogUtils.e("预加载广点通广告Banner初始化失败: " + ex.getLocalizedMessage());
            flags.put(container, false);
            if (null != preLoadListener)//预加载出错回调
                preLoadListener.onPerLoadFailure(-2, ex.getLocalizedMessage());
        }
    }

    @Override
    public void requestBanner(@NonNull final String tag, @NonNull final ADBannerListener adListener) {
        LogUtils.i("加载广点通Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        // The height keeps a 6.4:1 ratio to the width. For example, width 640 gives height 100,
        // and width 1080 gives 168.75, which rounds to 169. This runs before the null checks, so
        // adInfo.size must be non-null. A size of width 0 gives a 0×0 banner.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(adInfo.size.getWidth(), Math.round(adInfo.size.getWidth() / 6.4f));

        // Same guard as in requestPreLoad, except that failures go to onAdFailed and the layout
        // params have already been computed.
        if (null == activity || null == container) {
            LogUtils.e("拉取广点通Banner广告被终止,当前上下文已被销毁");
            if (null != container)
                flags.put(container, false);
            if (null != adListener)
                adListener.onAdFailed(adInfo, -1, "拉取广点通Banner广告被终止,当前上下文已被销毁");

            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            flags.put(container, false);
            if (null != adListener)
                adListener.onAdFailed(adInfo, -1, "广告APP_ID/广告位ID配置错误");

            return;
        }
        try {
            // Stored before any branch, so banners built earlier, including preloaded ones, send
            // clicks, closes and exposures to this listener from now on.
            listener = adListener;
            if (null != listener)
                listener.onAdWillLoad(adInfo);
            //预加载好，直接加载
            if (flags.containsKey(container) && flags.get(container) && isShownIn(container)) {
                // Reuse path, taken only when flags marks the container ready and isShownIn is
                // true. Both branches return early without creating a new banner; if neither
                // applies, control falls through to build one.
                LogUtils.d("使用预加载广点通Banner广告");

                // A non-empty container is treated as already holding the banner, so it is only
                // made visible. If the user had closed it, the cached view is asked to load a
                // fresh ad.
                if (container.getChildCount() != 0) {
                    LogUtils.d("广点通 Banner setVisibility: VISIBLE");
                    container.setVisibility(View.VISIBLE);
                    //重新展示
                    if (closed.containsKey(container) && closed.get(container)) {
                        closed.remove(container);
                        if (bannerViews.containsKey(container) && null != bannerViews.get(container))
                            bannerViews.get(container).loadAD();//重新加载
                    }
                    return;
                }
                // An empty container gets the cached banner attached with the ratio-based layout
                // params computed at the top of the method.
                if (bannerViews.containsKey(container) && null != bannerViews.get(container)) {
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.addView(bannerViews.get(container), params);
                    return;
                }
            }
            // Reached when the container is not ready, isShownIn is false, or no cached view
            // exists. The new banner starts with its click flag cleared.
            clicked.put(container, false);
            UnifiedBannerView banner = new UnifiedBannerView(activity, adInfo.appId,
                    adInfo.adId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError e) {
                    //广告加载失败回调
                    LogUtils.e("加载广点通Banner出错, 加载下一条：" + e.getErrorMsg());
                    // Clearing readiness here keeps later calls off the reuse path for this
                    // container.
                    flags.put(container, false);
                    if (null != adListener)
                        adListener.onAdFailed(adInfo, e.getErrorCode(), e.getErrorMsg());
                }

                @Override
                public void onADReceive() {
                    //广告加载成功回调
                    LogUtils.i("加载广点通Banner成功, ADID:" + adInfo.adId);
                    if (null != adListener)
                        adListener.onAdLoadSuccess(adInfo);
                    // Readiness is set only on receive, so a banner built while isShownIn was
                    // false still becomes reusable once loaded.
                    flags.put(container, true);
                    if (closed.containsKey(container))
                        closed.remove(container);
                }

                @Override
                public void onADExposure() {
                    //广告展示回调
                    LogUtils.i("广点通Banner曝光成功，ADID: " + adInfo.adId);
                    clicked.put(container, false);//当广告展示时记录点击，以确保每次展示后都可以点击一次
                    // Uses the adListener captured for this request rather than the shared
                    // listener field, so exposures of this banner always reach the caller that
                    // created it.
                    if (isShownIn(container) && null != adListener)
                        adListener.onAdShowSuccess(adInfo);
                }

                @Override
                public void onADClosed() {
                    //广告关闭回调
                    LogUtils.d("广点通Banner广告被关闭");
                    closed.put(container, true);
                    shownGroups.put(container, false);
                    if (null != container)
                        container.setVisibility(View.GONE);
                    if (null != adListener)
                        adListener.onAdClose(adInfo);
                }

                @Override
                public void onADClicked() {
                    //广告点击回调
                    LogUtils.d("广点通Banner广告被点击");
                    if (null != adListener) {
                        if (clicked.containsKey(container) && clicked.get(container))
                            return;
                        LogUtils.d("穿山甲横屏广告被点击，记录本次点击行为");
                        clicked.put(container, true);
                        adListener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {
                    //广告弹窗回调
                }

                @Override
                public void onADCloseOverlay() {
                    //广告关闭弹窗回调
                }
            });
            // The old content is removed even when the new banner is not attached. If isShownIn is
            // false, the banner loads but stays out of the view tree and the container is left
            // empty.
            container.removeAllViews();
            if (isShownIn(container)) {
                container.setVisibility(View.VISIBLE);
                container.addView(banner, params);
            }
            banner.setRefresh(30);
            banner.loadAD();

            bannersByKey.put(tag, banner);
            // This replaces any earlier banner cached for the same container. That banner was
            // taken out of the container above, so it is destroyed.
            UnifiedBannerView earlier = bannerViews.put(container, banner);//缓存banner到Map
            if (null != earlier)
                earlier.destroy();
        } catch (Exception ex) {
            // Any exception from building, attaching or loading ends here with code -2, distinct
            // from the -1 used for context and configuration errors.
            LogUtils.e("加载广点通广告Banner初始化失败: " + ex.getLocalizedMessage());
            flags.put(container, false);
            if (null != adListener)//加载出错回调
                adListener.onAdFailed(adInfo, -2, ex.getLocalizedMessage());
        }
    }
}
