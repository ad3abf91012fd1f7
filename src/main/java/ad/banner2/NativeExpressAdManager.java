/*
 * Runs native express ads on top of BaseAdManager, with ad style 1005 and 原生模板 in its logs; this
 * type also needs a view to draw into. The public preLoad and show store the Activity, then create
 * or reuse a FrameLayout in the Activity's content view, placed by the ADSize. Both are kept
 * weakly under the key before the shared loop starts with that ADSize. preloadAdapter and
 * loadAdapter hand the adapter both the Activity and the container, and released stops a load with
 * -100 when either is gone.
 */
package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.NativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.NativeExpressAdapterRegistry;
import app.ad.base.NativeExpressAdBase;

/**
 * 原生模板广告管理器
 *
 */
public class NativeExpressAdManager extends BaseAdManager<NativeExpressAdBase, NativeExpressListener> {

    /**
     * Each key's container is held weakly; once added, the content view holds it, so the entry
     * stays valid while the view is attached.
     */
    public Map<String, WeakReference<ViewGroup>> containers = new ConcurrentHashMap<>();

    public NativeExpressAdManager() {
        super("原生模板", 1005);
    }

    public final ViewGroup getContainer(String key) {
        WeakReference<ViewGroup> reference = containers.get(key);
        // This is null for a key never stored or for a container already collected.
        return reference != null ? reference.get() : null;
    }

    /**
     * As BannerAdManager.createContainer: returns null when the key has no live Activity, and an
     * existing container for the key is reused, so the position only applies on first creation.
     */
    public ViewGroup createContainer(String key , ADSize adSize) {
        Activity activity = getActivity(key);
        if (activity == null) {
            // The caller still stores a reference to this null, so released later reports
            // Activity/ViewGroup for the key.
            return null;
        }
        ViewGroup container = getContainer(key);
        if (container == null) {
            container = new FrameLayout(activity);
            // The container wraps its content and is placed by margins inside the content view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            // Positions are rounded to whole pixels, e.g. an x of 12.6 gives a leftMargin of 13.
            params.leftMargin = Math.round(adSize.getX());
            params.topMargin = Math.round(adSize.getY());
            contentView.addView(container, params);
        }
        return container;
    }

    /**
     * 预加载
     *
     * @param activity 目标Activity
     * @param adSize 广告位置与大小
     * @param key 广告场景
     * @param listener 加载监听
     */
    public void preLoad(@NonNull final Activity activity,
                        @NonNull final ADSize adSize,
                        @NonNull final String key,
                        @NonNull final PreLoadADListener listener){
        // The Activity must be in the map before createContainer, which finds it through
        // getActivity(key).
        activities.put(key, new WeakReference<Activity>(activity));
        containers.put(key, new WeakReference<ViewGroup>(createContainer(key, adSize)));
        preLoad(key, adSize, listener);
    }

    /**
     * 展示原生模板广告
     *  @param activity 目标Activity
     * @param adSize 广告位置与大小
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final ADSize adSize,
                     @NonNull final String key,
                     @NonNull final NativeExpressListener listener) {
        activities.put(key, new WeakReference<Activity>(activity));
        containers.put(key, new WeakReference<ViewGroup>(createContainer(key, adSize)));
        // A container made by an earlier preload on the key is found and reused here rather than
        // added again.
        show(key, adSize, listener);
    }

    /**
     * A native express ad also needs its ViewGroup.
     */
    @Override
    String released(String key) {
        // With the container collected, loadNext ends with -100 and the message 原生模板广告
        // Activity/ViewGroup被释放.
        return getActivity(key) == null || getContainer(key) == null ? "Activity/ViewGroup" : null;
    }

    @Override
    NativeExpressAdBase getAdapter(@NonNull String id) {
        return NativeExpressAdapterRegistry.getAdapter(id);
    }

    @Override
    void preloadAdapter(@NonNull NativeExpressAdBase adapter, @NonNull AdInfo info, @NonNull String key,
                        @NonNull PreLoadADListener preLoadListener) {
        adapter.setAdInfo(info);
        // The preload goes through the same loadNativeExpress call as a load, into the key's
        // container, with the preload listener in place of NativeExpressCallbacks.
        adapter.loadNativeExpress(getActivity(key), getContainer(key), preLoadListener);
    }

    @Override
    void loadAdapter(@NonNull NativeExpressAdBase adapter, @NonNull AdInfo info, @NonNull Activity activity,
                     @NonNull String key, @NonNull AdRequestParams config, NativeExpressListener listener) {
        adapter.setAdInfo(info);
        // The container is read again here; loadModel has just checked through released that it
        // and the Activity are still alive.
        adapter.loadNativeExpress(activity, getContainer(key), new NativeExpressCallbacks(key, config, listener));
    }

    /**
     * Maps the adapter callbacks that are not shared to the game's NativeExpressListener.
     */
    class NativeExpressCallbacks extends Callbacks implements ADNativeExpressListener {

        NativeExpressCallbacks(@NonNull String key, @NonNull AdRequestParams config, NativeExpressListener listener) {
            super(key, config, listener);
        }

        @Override
        public void onAdShowSuccess(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 10);

            if (listener != null) {
                // onShow, onClick and onClose each come after their BI log, so the log is written
                // even when there is no listener.
                listener.onShow();
            }
        }

        @Override
        public void onAdClicked(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 200);

            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onAdClose(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 300);

            if (listener != null) {
                listener.onClose();
            }
        }
    }

}
