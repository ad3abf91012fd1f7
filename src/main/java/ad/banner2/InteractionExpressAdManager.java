/*
 * Runs interstitial ads on top of BaseAdManager, with ad style 1002 and 插屏 in its logs. The public
 * preLoad and show keep the Activity weakly under the key, then start the shared loop with no
 * ADSize, which tries each configured id whose adapter InteractionAdapterRegistry supplies.
 * loadAdapter wires the adapter to InteractionExpressCallbacks, which logs show, click and close
 * and forwards them to InteractionExpressListener; load and play failures are handled by the
 * shared Callbacks.
 */
package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;

import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.InteractionAdapterRegistry;
import app.ad.base.InteractionAdBase;

/**
 * 插屏广告管理器
 *
 */
public class InteractionExpressAdManager extends BaseAdManager<InteractionAdBase, InteractionExpressListener> {

    public InteractionExpressAdManager() {
        super("插屏", 1002);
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
        // The key's Activity has to be stored first, since preloadAdapter fetches it with
        // getActivity(key) when an adapter is reached.
        activities.put(key, new WeakReference<Activity>(activity));
        preLoad(key, null, listener);
    }

    /**
     * 展示插屏广告
     *  @param activity 目标Activity
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final String key,
                     @NonNull final InteractionExpressListener listener) {
        activities.put(key, new WeakReference<Activity>(activity));
        // A preload that succeeded for this key is tried first: if it stored platform b for ids
        // [a, b], the order becomes b, a, b.
        show(key, null, listener);
    }

    @Override
    InteractionAdBase getAdapter(@NonNull String id) {
        return InteractionAdapterRegistry.getAdapter(id);
    }

    @Override
    void preloadAdapter(@NonNull InteractionAdBase adapter, @NonNull AdInfo info, @NonNull String key,
                        @NonNull PreLoadADListener preLoadListener) {
        adapter.setAdInfo(info);
        // setAdInfo comes before the request in every adapter call here, so the adapter holds this
        // attempt's AdInfo when it starts.
        adapter.preload(getActivity(key), preLoadListener);
    }

    @Override
    void loadAdapter(@NonNull InteractionAdBase adapter, @NonNull AdInfo info, @NonNull Activity activity,
                     @NonNull String key, @NonNull AdRequestParams config, InteractionExpressListener listener) {
        adapter.setAdInfo(info);
        // This listener is the one stored for the key when loadModel ran;
        // InteractionExpressCallbacks keeps it for the whole ad.
        adapter.loadInteractionExpress(activity, new InteractionExpressCallbacks(key, config, listener));
    }

    /**
     * Maps the adapter callbacks that are not shared to the game's InteractionExpressListener.
     */
    class InteractionExpressCallbacks extends Callbacks implements ADInteractionExpressListener {

        InteractionExpressCallbacks(@NonNull String key, @NonNull AdRequestParams config, InteractionExpressListener listener) {
            super(key, config, listener);
        }

        @Override
        public void onAdShowSuccess(@NonNull AdInfo info) {
            // The show is logged with code 10, the same code the shared onAdPlaySuccess sends,
            // before onShow is called.
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 10);

            if (listener != null) {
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
