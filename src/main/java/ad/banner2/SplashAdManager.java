package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.ad.listener.SplashListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ad.AdConfigLoader;
import sdk.ad.AdManager;
import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.SplashAdapterRegistry;
import app.ad.base.SplashAdBase;
import game.sdk.core.impl.util.task.Task;
import game.sdk.core.impl.util.task.TaskExecutor;

/**
 * 开屏广告管理器
 *
 */
public class SplashAdManager {

    public Map<String, WeakReference<ViewGroup>> containers = new ConcurrentHashMap<>();
    public Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    public Map<String, SplashListener> listeners = new ConcurrentHashMap<>();
    /**
     * Containers this manager added to the content view for a show without a container. Each is
     * removed again when its splash ends.
     */
    public Map<String, ViewGroup> createdContainers = new ConcurrentHashMap<>();
    public String currentPlatform;
    /**
     * As in BannerAdManager, a single counter shared by every key; each show resets it to 0.
     */
    public int loadIndex = 0;

    @NonNull
    public final AdRequestParams createConfig(){
        AdManager.AdConfig adConfig = AdConfigLoader.getInstance().getAdManager().getConfig();
        return new AdRequestParams().setEnabled(adConfig.isEnabled()).setIds(adConfig.getIds(1000))
                .putAppIds(adConfig.getAppIds()).putAdIds(adConfig.getAdIds(1000));
    }

    /**
     * Returns null once the Activity has been collected or is finishing.
     */
    public final Activity getActivity(String key) {
        WeakReference<Activity> reference = activities.get(key);
        if (reference != null) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public final ViewGroup getContainer(String key) {
        WeakReference<ViewGroup> reference = containers.get(key);
        return reference != null ? reference.get() : null;
    }

    /**
     * Adds a full-size container to the Activity's content view, as BannerAdManager.createContainer
     * places a banner's. Returns null when the key has no live Activity.
     */
    public ViewGroup createContainer(String key) {
        Activity activity = getActivity(key);
        if (activity == null) {
            return null;
        }
        ViewGroup container = new FrameLayout(activity);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        createdContainers.put(key, container);
        return container;
    }

    /**
     * Takes out a container that createContainer added for the key; a container the game passed in
     * is left to the game.
     */
    public final void removeContainer(String key) {
        ViewGroup container = createdContainers.remove(key);
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    /**
     * 展示开屏广告, in a container added to the Activity's content view
     *  @param activity 目标Activity
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final String key,
                     @NonNull final SplashListener listener) {
        activities.put(key, new WeakReference<Activity>(activity));
        removeContainer(key);
        // Without a live Activity the container is null, and loadNext reports -100.
        show(activity, createContainer(key), key, listener);
    }

    /**
     * 展示开屏广告
     *  @param activity 目标Activity
     * @param container 目标ViewGroup
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final ViewGroup container,
                     @NonNull final String key,
                     @NonNull final SplashListener listener) {
        LogUtils.d("加载开屏广告");
        activities.put(key, new WeakReference<Activity>(activity));
        containers.put(key, new WeakReference<ViewGroup>(container));
        listeners.put(key, listener);
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("开屏广告已被禁用,请检查在线配置");
            removeContainer(key);
            listener.onError(-400, "广告已被禁用，请检查在线配置");
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("开屏广告配置为空");
            removeContainer(key);
            listener.onError(-300, "当前无广告");
            return;
        }
        loadIndex = 0;
        loadNext(key, config);
    }

    /**
     * 广告加载策略, 逐个遍历，直到加载到正确的广告数据
     * @param key 广告场景
     */
    public final void loadNext(@NonNull final String key, @NonNull final AdRequestParams config) {
        final SplashListener listener = listeners.get(key);
        if(getActivity(key) == null || getContainer(key) == null){
            // Activity和ViewGroup不能为空
            LogUtils.e("开屏广告Activity/ViewGroup被释放");
            removeContainer(key);
            if (listener != null) {
                listener.onError(-100, "开屏广告 Activity/ViewGroup被释放");
            }
            return;
        }
        if(loadIndex >= config.getIdCount()){
            // 全部尝试加载完毕，仍然没有加载到广告数据
            LogUtils.e("开屏广告配置全部尝试加载完毕");
            removeContainer(key);
            if (listener != null) {
                listener.onError(-100, "开屏广告 全部尝试加载完毕");
            }
            return;
        }
        currentPlatform = config.getIds().get(loadIndex);
        loadIndex = loadIndex + 1;
        final SplashAdBase adapter = TextUtils.isEmpty(currentPlatform) ? null : SplashAdapterRegistry.getAdapter(currentPlatform);
        if (adapter == null) {
            // An empty id or a platform that is not bundled moves on to the next id.
            LogUtils.d("未完成开屏 Model初始化：" + currentPlatform);
            loadNext(key, config);
            return;
        }
        LogUtils.i("尝试加载开屏广告：" + currentPlatform);
        final AdInfo info = new AdInfo();
        info.appId = config.getAppId(currentPlatform);
        info.adId = config.getAdId(currentPlatform);
        info.sceneId = config.getPlacementId();
        info.platform = currentPlatform;
        info.adStyle = 1000;
        TaskExecutor.execute(new Task() {
            @Override
            public void call() {
                loadModel(key, adapter, info, config);
            }
        });
    }

    public final void loadModel(@NonNull final String key,
                                @NonNull final SplashAdBase adapter,
                                @NonNull final AdInfo info,
                                @NonNull final AdRequestParams config){
        Activity activity = getActivity(key);
        ViewGroup container = getContainer(key);
        final SplashListener listener = listeners.get(key);
        if(activity == null || container == null){
            // loadNext reports the released Activity/ViewGroup with -100.
            LogUtils.e("开屏 Activity/ViewGroup MayBe Released");
            loadNext(key, config);
            return;
        }
        // 加载广告
        adapter.setAdInfo(info);
        adapter.loadSplash(activity, container, new ADSplashListener() {
            /**
             * Platforms end a splash with a close, a skip or a time-over, some with two of them;
             * the game hears onClose once.
             */
            public boolean closed = false;

            public void close(@NonNull AdInfo info) {
                if (closed) {
                    return;
                }
                closed = true;
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 300);

                removeContainer(key);
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdWillLoad(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1);
            }

            @Override
            public void onAdFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
                // A failed request falls through to the next configured id.
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                loadNext(key, config);
            }

            @Override
            public void onAdLoadSuccess(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 2);
            }

            @Override
            public void onAdLoadFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 3);

                removeContainer(key);
                if (listener != null) {
                    listener.onError(statusCode, message);
                }
            }

            @Override
            public void onAdShowSuccess(@NonNull AdInfo info) {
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
                close(info);
            }

            @Override
            public void onAdSkip(@NonNull AdInfo info) {
                close(info);
            }

            @Override
            public void onAdTimeOver(@NonNull AdInfo info) {
                close(info);
            }
        });
    }

}
