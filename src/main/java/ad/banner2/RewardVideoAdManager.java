/*
 * Runs rewarded video ads on top of BaseAdManager, with ad style 1003 and 激励视频 in its logs. The
 * public preLoad and show store the Activity weakly under the key and start the shared loop with
 * no ADSize. That loop takes each configured id's adapter from RewardVideoAdapterRegistry.
 * loadAdapter attaches RewardVideoCallbacks, which forwards completion, reward verification, click
 * and close to RewardVideoListener and only logs a skip.
 */
package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.RewardVideoListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;

import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.RewardVideoAdapterRegistry;
import app.ad.base.RewardVideoAdBase;

/**
 * 激励视频广告管理器
 *
 */
public class RewardVideoAdManager extends BaseAdManager<RewardVideoAdBase, RewardVideoListener> {

    public RewardVideoAdManager() {
        super("激励视频", 1003);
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
        activities.put(key, new WeakReference<Activity>(activity));
        // Preload state is kept per key: a success records the platform in preloaded, and the next
        // show of that key starts with it.
        preLoad(key, null, listener);
    }

    /**
     * 展示激励视频广告
     *  @param activity 目标Activity
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final String key,
                     @NonNull final RewardVideoListener listener) {
        activities.put(key, new WeakReference<Activity>(activity));
        // The listener is stored for the key even when the config check then fails, and it
        // receives that -400 or -300 error directly.
        show(key, null, listener);
    }

    @Override
    RewardVideoAdBase getAdapter(@NonNull String id) {
        return RewardVideoAdapterRegistry.getAdapter(id);
    }

    @Override
    void preloadAdapter(@NonNull RewardVideoAdBase adapter, @NonNull AdInfo info, @NonNull String key,
                        @NonNull PreLoadADListener preLoadListener) {
        adapter.setAdInfo(info);
        // The Activity is looked up again at this moment rather than taken from the caller.
        adapter.preload(getActivity(key), preLoadListener);
    }

    @Override
    void loadAdapter(@NonNull RewardVideoAdBase adapter, @NonNull AdInfo info, @NonNull Activity activity,
                     @NonNull String key, @NonNull AdRequestParams config, RewardVideoListener listener) {
        adapter.setAdInfo(info);
        // Called from loadModel on the TaskExecutor task, with the Activity that loadModel has
        // just found alive.
        adapter.loadRewardVideo(activity, new RewardVideoCallbacks(key, config, listener));
    }

    /**
     * Maps the adapter callbacks that are not shared to the game's RewardVideoListener.
     */
    class RewardVideoCallbacks extends Callbacks implements ADRewardVideoListener {

        RewardVideoCallbacks(@NonNull String key, @NonNull AdRequestParams config, RewardVideoListener listener) {
            super(key, config, listener);
        }

        @Override
        public void onAdPlayComplete(@NonNull AdInfo info) {
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onAdPlaySkip(@NonNull AdInfo info) {
            // A skip is only logged; RewardVideoListener gets no call for it.
            LogUtils.d("激励视频广告被跳过");
        }

        @Override
        public void onAdRewardVerify(@NonNull AdInfo info) {
            if (listener != null) {
                // Reward verification reaches the game separately from onComplete and without a BI
                // log.
                listener.onRewardVerify();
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
