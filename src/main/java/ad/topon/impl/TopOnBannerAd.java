/*
 * Loads TopOn banner ads into a container view and reports their lifecycle to the game's
 * listeners. requestPreLoad builds and loads an ATBannerView without attaching it, and on success
 * records a ready flag and the view under the container. requestBanner either reuses that
 * preloaded view (or an existing child of the container) or builds, attaches and loads a new one.
 * Per-container state lives in the inherited flags and shownGroups maps and in bannerViews and
 * clickedFlags, and hasBanner reads flags. Preloaded views report clicks, shows and closes through
 * adListener, which is set here only by requestBanner, so those events reach a listener only after
 * requestBanner has run.
 */
package ad.topon.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;

import app.ad.base.BannerAdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TopOnBannerAd extends BannerAdBase {
    /**
     * Loaded banner views keyed by container. Entries are written only in onBannerLoaded, and
     * requestBanner reads them to attach a preloaded view instead of loading again.
     */
    public Map<Object, ATBannerView> bannerViews = new ConcurrentHashMap<>();
    /**
     * Every created view keyed by the caller's id, stored once loadAd returns, whether or not the
     * load later succeeds. Reusing an id replaces the earlier view.
     */
    public Map<String, ATBannerView> bannerViewsById = new ConcurrentHashMap<>();
    /**
     * Per container, whether a click was already reported for the current display. Each
     * onBannerShow resets it to false, so repeated clicks during one display are reported once.
     */
    public Map<Object, Boolean> clickedFlags = new ConcurrentHashMap<>();
    /**
     * Receives events from preloaded views. It is replaced with the listener passed to every
     * requestBanner call.
     */
    public ADBannerListener adListener;

    @Override
    public void requestPreLoad(@NonNull final String id, @NonNull final PreLoadADListener preLoadListener) {
        // The log shows adInfo.adId, the configured unit id, not the caller's id argument.
        LogUtils.i("预加载加载TopOn Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        // An activity is needed to construct the view, and the container is the key of every state
        // map, so neither may be null.
        if (activity == null || container == null) {
            LogUtils.e("预加载TopOn Banner广告被终止,当前上下文已被销毁");
            if (container != null) {
                // The flag is recorded only when a container exists because it is the map key, and
                // ConcurrentHashMap rejects null keys.
                flags.put(container, false);
            }
            if (preLoadListener != null) {
                preLoadListener.onPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        // appId, adId and platform must all be non-empty, although only adId is handed to the SDK
        // below.
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            LogUtils.e("预加载TopOn Banner广告失败：APP_ID/广告位ID配置错误");
            flags.put(container, false);
            if (preLoadListener != null) {
                LogUtils.e("预加载TopOn广告APP_ID/广告位ID配置错误");
                preLoadListener.onPreError(-1, "TopOn广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            if (preLoadListener != null) {
                preLoadListener.onPreWillLoad();
            }
            // The view is only created and loaded here, never attached; requestBanner attaches it
            // later from bannerViews.
            final ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded(){
                    LogUtils.i("预加载TopOn Banner成功, ADID:" + adInfo.adId);
                    if (preLoadListener != null) {
                        preLoadListener.onPerLoadSuccess();
                    }
                    // Marking the container ready makes hasBanner return true and lets
                    // requestBanner reuse this view.
                    flags.put(container, true);
                    bannerViews.put(container, bannerView);
                }

                @Override
                public void onBannerFailed(AdError error) {
                    LogUtils.e("预加载TopOn Banner失败, error:" + error.toString());
                    flags.put(container, false);
                    if (preLoadListener != null) {
                        // -2 stays when the platform code is not numeric: "abc" throws
                        // NumberFormatException and is caught, giving -2, while "1001" gives 1001.
                        int errorCode = -2;
                        try {
                            errorCode = Integer.parseInt(error.getPlatformCode());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        preLoadListener.onPerLoadFailure(errorCode, error.getPlatformMSG());
                    }
                }
                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    LogUtils.i("TopOn Banner广告被点击");
                    if (adListener != null) {
                        // containsKey is checked before get so that a missing entry is never
                        // unboxed from null.
                        if (clickedFlags.containsKey(container) && clickedFlags.get(container)) {
                            // 本次广告展示中有点击
                            return;
                        }
                        LogUtils.d("TopOn Banner广告被点击，记录本次点击行为");
                        clickedFlags.put(container, true);
                        adListener.onAdClicked(adInfo);
                    }
                }
                @Override
                public void onBannerShow(ATAdInfo entity) {
                    LogUtils.i("TopOn Banner广告显示成功");
                    clickedFlags.put(container, false);
                    // A show is reported only while isShownIn says the container is in the shown
                    // layer.
                    if (isShownIn(container)) {
                        if (adListener != null) {
                            adListener.onAdShowSuccess(adInfo);
                        }
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    LogUtils.d("TopOn Banner广告关闭");
                    // Closing marks the container not shown and hides it, but flags stays true and
                    // the view stays in bannerViews.
                    shownGroups.put(container, false);
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (adListener != null) {
                        adListener.onAdClose(adInfo);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    LogUtils.d("加载TopOn Banner自动刷新");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError error) {
                    LogUtils.d("加载TopOn Banner自动刷新失败，error：" + error.toString());
                }
            });

            LogUtils.d("TopOn Banner load");
            bannerView.setUnitId(adInfo.adId);
            bannerView.loadAd();
            // If setUnitId or loadAd throws, this put is skipped and the catch block reports -2
            // instead.
            bannerViewsById.put(id, bannerView);
        } catch (Exception e) {
            LogUtils.e("预加载TopOn广告Banner初始化失败: " + e.getLocalizedMessage());
            flags.put(container, false);
            if (preLoadListener != null) {
                preLoadListener.onPerLoadFailure(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * The missing-context and bad-config checks return before onAdWillLoad with code -1. The reuse
     * paths return before creating a view, and otherwise a new view is attached if shown and then
     * loaded.
     */
    @Override
    public void requestBanner(@NonNull final String id, @NonNull final ADBannerListener bannerListener) {
        LogUtils.i("加载TopOn Banner, ADID:" + adInfo.adId);
        final Activity activity = getActivity();
        final ViewGroup container = getContainer();
        if (activity == null || container == null) {
            LogUtils.e("拉取Banner广告被终止,当前上下文已被销毁");
            if (container != null) {
                flags.put(container, false);
            }
            if (bannerListener != null) {
                bannerListener.onAdFailed(adInfo, -1, "拉取Banner广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            flags.put(container, false);
            if (bannerListener != null) {
                LogUtils.e("TopOn广告APP_ID/广告位ID配置错误");
                bannerListener.onAdFailed(adInfo, -1, "TopOn广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            // If size is missing, the exception is caught below and reported as code -2, before
            // onAdWillLoad is called.
            final float viewWidth = adInfo.size.getWidth();
            final float viewHeight = adInfo.size.getHeight();
            // Set before any branch, so events from an earlier preloaded view now go to this
            // call's listener.
            adListener = bannerListener;
            if (adListener != null) {
                adListener.onAdWillLoad(adInfo);
            }

            // Reuse needs a successful earlier load and a container in the shown layer. Otherwise
            // a fresh view is built.
            if (flags.containsKey(container) && flags.get(container) && isShownIn(container)) {
                LogUtils.d("使用预加载TopOn Banner广告");
                // A container that already has a child keeps it and is only made visible; no load
                // runs and onAdLoadSuccess is not called again.
                if (container.getChildCount() != 0) {
                    LogUtils.d("TopOn Banner setVisibility: VISIBLE");
                    container.setVisibility(View.VISIBLE);
                    return;
                }

                // For an empty container, the loaded view is attached with a size from adInfo.size
                // cast to int, so 320.7 x 50.0 becomes 320 x 50.
                if (bannerViews.containsKey(container) && bannerViews.get(container) != null) {
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.addView(bannerViews.get(container), new ViewGroup.LayoutParams((int) viewWidth, (int) viewHeight));
                    return;
                }
            }

            // The new view starts with no click recorded for its container.
            clickedFlags.put(container, false);
            final ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerLoaded(){
                    LogUtils.i("加载TopOn Banner成功, ADID:" + adInfo.adId);
                    if (bannerListener != null) {
                        bannerListener.onAdLoadSuccess(adInfo);
                    }
                    flags.put(container, true);
                    bannerViews.put(container, bannerView);
                }

                @Override
                public void onBannerFailed(AdError error) {
                    LogUtils.e("加载TopOn Banner失败, error:" + error.toString());
                    if (container != null) {
                        // Clearing the container on failure leaves no half-loaded view on screen.
                        container.removeAllViews();
                    }
                    flags.put(container, false);
                    if (bannerListener != null) {
                        int errorCode = -2;
                        try {
                            errorCode = Integer.parseInt(error.getPlatformCode());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        bannerListener.onAdLoadFailed(adInfo, errorCode, error.getPlatformMSG());
                    }
                }
                @Override
                public void onBannerClicked(ATAdInfo entity) {
                    LogUtils.i("TopOn Banner广告被点击");
                    if (bannerListener != null) {
                        if (clickedFlags.containsKey(container) && clickedFlags.get(container)) {
                            // 本次广告展示中有点击
                            return;
                        }
                        LogUtils.d("TopOn Banner广告被点击，记录本次点击行为");
                        clickedFlags.put(container, true);
                        bannerListener.onAdClicked(adInfo);
                    }
                }
                @Override
                public void onBannerShow(ATAdInfo entity) {
                    LogUtils.i("TopOn Banner广告显示成功");
                    clickedFlags.put(container, false);
                    if (isShownIn(container)) {
                        if (bannerListener != null) {
                            bannerListener.onAdShowSuccess(adInfo);
                        }
                    }
                }

                @Override
                public void onBannerClose(ATAdInfo atAdInfo) {
                    LogUtils.d("TopOn Banner广告关闭");
                    shownGroups.put(container, false);
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                    if (bannerListener != null) {
                        bannerListener.onAdClose(adInfo);
                    }
                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                    LogUtils.d("加载TopOn Banner自动刷新");
                }

                @Override
                public void onBannerAutoRefreshFail(AdError error) {
                    LogUtils.d("加载TopOn Banner自动刷新失败，error：" + error.toString());
                }
            });

            // The container is emptied first so only one banner child remains. If it is not shown,
            // the view loads detached and onBannerLoaded still stores it for a later call.
            container.removeAllViews();
            if(isShownIn(container)){
                //如果是在显示的层级
                container.setVisibility(View.VISIBLE);
                container.addView(bannerView, new ViewGroup.LayoutParams((int) viewWidth, (int) viewHeight));
            }

            LogUtils.d("TopOn Banner load");
            bannerView.setUnitId(adInfo.adId);
            bannerView.loadAd();
            // Stored after loadAd returns, as in requestPreLoad.
            bannerViewsById.put(id, bannerView);
        } catch (Exception e) {
            LogUtils.e("TopOn广告Banner初始化失败: " + e.getLocalizedMessage());
            flags.put(container, false);
            if (bannerListener != null) {
                bannerListener.onAdLoadFailed(adInfo, -2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public boolean hasBanner(@NonNull final ViewGroup container) {
        // Returns the stored flag, or false when the container has no entry. It is true only after
        // onBannerLoaded and false after any failure path.
        return flags != null && flags.containsKey(container) ? flags.get(container) : false;
    }
}
