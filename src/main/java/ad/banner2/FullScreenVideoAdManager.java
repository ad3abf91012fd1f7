/*
 * Runs full-screen video ads on top of BaseAdManager, with ad style 1004 and 全屏视频 in its logs. The
 * public preLoad and show store a weak reference to the Activity under the key, then enter the
 * base loop with no ADSize. That loop gets each configured id's adapter from
 * FullScreenVideoAdapterRegistry and passes it to preloadAdapter or loadAdapter. For a load,
 * FullScreenVideoCallbacks turns complete, skip, click and close into FullScreenVideoListener
 * calls.
 */
package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.FullScreenVideoListener;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;

import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.FullScreenVideoAdapterRegistry;
import app.ad.base.FullScreenVideoAdBase;

/**
 * 全屏视频广告管理器
 *
 */
public class FullScreenVideoAdManager extends BaseAdManager<FullScreenVideoAdBase, FullScreenVideoListener> {

    public FullScreenVideoAdManager() {
        super("全屏视频", 1004);
    }

    /**
     * 预加载
     *
     * @param activity 目标Activity
     * @param key 广告场景
     * @param listener 加载监听
     */
    public void preLoad(@NonNull final Activity activity,
                        @NonNull final String key,
                        @NonNull final PreLoadADListener listener){
        // Stored before the base preLoad, because preloadAdapter reads the Activity back through
        // getActivity(key); a repeat call on the same key replaces it.
        activities.put(key, new WeakReference<Activity>(activity));
        preLoad(key, null, listener);
    }

    /**
     * 展示全屏视频广告
     *  @param activity 目标Activity
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final String key,
                     @NonNull final FullScreenVideoListener listener) {
        activities.put(key, new WeakReference<Activity>(activity));
        // With ids [a, b] and nothing preloaded, a is tried first, a failed request moves on to b,
        // and a second failure ends in -100 from loadNext.
        show(key, null, listener);
    }

    @Override
    FullScreenVideoAdBase getAdapter(@NonNull String id) {
        return FullScreenVideoAdapterRegistry.getAdapter(id);
    }

    @Override
    void preloadAdapter(@NonNull FullScreenVideoAdBase adapter, @NonNull AdInfo info, @NonNull String key,
                        @NonNull PreLoadADListener preLoadListener) {
        adapter.setAdInfo(info);
        // This is null once the Activity has been collected or is finishing.
        adapter.preload(getActivity(key), preLoadListener);
    }

    @Override
    void loadAdapter(@NonNull FullScreenVideoAdBase adapter, @NonNull AdInfo info, @NonNull Activity activity,
                     @NonNull String key, @NonNull AdRequestParams config, FullScreenVideoListener listener) {
        adapter.setAdInfo(info);
        // Reached through loadModel inside the task that loadNext queues; the callbacks keep this
        // listener, so a later show on the key does not redirect this ad's events.
        adapter.loadFullScreenVideo(activity, new FullScreenVideoCallbacks(key, config, listener));
    }

    /**
     * Maps the adapter callbacks that are not shared to the game's FullScreenVideoListener.
     */
    class FullScreenVideoCallbacks extends Callbacks implements ADFullScreenVideoListener {

        FullScreenVideoCallbacks(@NonNull String key, @NonNull AdRequestParams config, FullScreenVideoListener listener) {
            super(key, config, listener);
        }

        @Override
        public void onAdPlayComplete(@NonNull AdInfo info) {
            // Completion reaches the game without a BI log of its own.
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onAdPlaySkip(@NonNull AdInfo info) {
            if (listener != null) {
                listener.onSkip();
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
