package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.BaseListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ad.AdConfigLoader;
import sdk.ad.AdManager;
import ad.config.AdInfo;
import ad.config.AdRequestParams;
import game.sdk.core.impl.util.task.Task;
import game.sdk.core.impl.util.task.TaskExecutor;

/**
 * 广告管理器基类: the config checks, the platform loop and the ad logs that the reward video,
 * full-screen video, interstitial and native express managers share, in BannerAdManager's structure.
 * Each manager adds its registry, its adapter calls and the mapping to its own listener.
 *
 * @param <A> 广告适配器基类
 * @param <L> 广告监听
 */
abstract class BaseAdManager<A, L extends BaseListener> {

    public Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    public Map<String, L> listeners = new ConcurrentHashMap<>();
    public Map<String, PreLoadADListener> preLoadListeners = new ConcurrentHashMap<>();
    /**
     * The platform whose preload succeeded, by key. The next show of that key tries it first.
     */
    public Map<String, String> preloaded = new ConcurrentHashMap<>();
    public String currentPlatform;
    public int preLoadIndex = 0;
    /**
     * As in BannerAdManager, loadIndex and preLoadIndex are single counters shared by every key.
     * Each new load or preload resets them to 0.
     */
    public int loadIndex = 0;
    /**
     * The ad type in the log texts and messages, e.g. 激励视频.
     */
    final String name;
    final int adStyle;

    BaseAdManager(String name, int adStyle) {
        this.name = name;
        this.adStyle = adStyle;
    }

    /**
     * 从注册表取广告适配器; null for a platform that is not bundled.
     */
    abstract A getAdapter(@NonNull String id);

    /**
     * 预加载广告: hands the info and the preload listener to the adapter.
     */
    abstract void preloadAdapter(@NonNull A adapter, @NonNull AdInfo info, @NonNull String key,
                                 @NonNull PreLoadADListener preLoadListener);

    /**
     * 加载广告: hands the info and a listener that maps the adapter's callbacks to the game's listener.
     */
    abstract void loadAdapter(@NonNull A adapter, @NonNull AdInfo info, @NonNull Activity activity,
                              @NonNull String key, @NonNull AdRequestParams config, L listener);

    /**
     * Names what a load needs that has been released, for the -100 message, or null when all is alive.
     */
    String released(String key) {
        return getActivity(key) == null ? "Activity" : null;
    }

    @NonNull
    public final AdRequestParams createConfig(@NonNull String key, ADSize adSize){
        AdManager.AdConfig adConfig = AdConfigLoader.getInstance().getAdManager().getConfig();
        return new AdRequestParams().setEnabled(adConfig.isEnabled()).setIds(adConfig.getIds(adStyle))
                .putAppIds(adConfig.getAppIds()).putAdIds(adConfig.getAdIds(adStyle))
                .setPlacementId(key).setAdSize(adSize);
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

    @NonNull
    public final AdInfo createAdInfo(@NonNull String id, @NonNull AdRequestParams config) {
        AdInfo info = new AdInfo();
        info.appId = config.getAppId(id);
        info.adId = config.getAdId(id);
        info.sceneId = config.getPlacementId();
        info.size = config.getAdSize();
        info.platform = id;
        info.adStyle = adStyle;
        return info;
    }

    /**
     * Disabled config is reported as -400 and an empty id list as -300. Both come before any
     * adapter is asked.
     */
    final boolean checkConfig(@NonNull AdRequestParams config, @NonNull BaseListener listener) {
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e(name + "广告已被禁用,请检查在线配置");
            listener.onError(-400, "广告已被禁用，请检查在线配置");
            return false;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d(name + "广告配置为空");
            listener.onError(-300, "当前无广告");
            return false;
        }
        return true;
    }

    /**
     * 预加载, once the manager has stored the key's Activity
     *
     * @param key 广告场景
     * @param adSize 广告位置与大小, null but for native express
     * @param listener 加载监听
     */
    final void preLoad(@NonNull final String key,
                       final ADSize adSize,
                       @NonNull final PreLoadADListener listener){
        LogUtils.d("准备预加载" + name + "广告");
        final AdRequestParams config = createConfig(key, adSize);
        if (!checkConfig(config, listener)) {
            return;
        }
        preLoadListeners.put(key, listener);
        preloaded.remove(key);
        preLoadIndex = 0;
        preloadNext(key, config);
    }

    public final void preloadNext(@NonNull final String key,
                                  @NonNull final AdRequestParams config) {
        // Reached when the ids run out, empty and unregistered ids included.
        if(preLoadIndex >= config.getIdCount()){
            // 全部预加载完毕，仍然没有加载到广告数据
            LogUtils.e(name + "广告配置全部尝试加载完毕");
            final PreLoadADListener listener = preLoadListeners.remove(key);
            if (listener != null) {
                listener.onError(-100, name + "广告预加载失败：全部尝试加载完毕");
            }
            return;
        }
        final String id = config.getIds().get(preLoadIndex);
        preLoadIndex = preLoadIndex + 1;
        final A adapter = TextUtils.isEmpty(id) ? null : getAdapter(id);
        if (adapter == null) {
            // An empty id or a platform that is not bundled moves on to the next id.
            LogUtils.d("未完成" + name + " Model初始化：" + id);
            preloadNext(key, config);
            return;
        }
        LogUtils.i("尝试预加载" + name + "广告：" + id);
        final AdInfo info = createAdInfo(id, config);
        preloadAdapter(adapter, info, key, new PreLoadADListener() {
            @Override
            public void onPreWillLoad() {
                PreLoadADListener listener = preLoadListeners.get(key);
                if (listener != null) {
                    listener.onPreWillLoad();
                }
            }

            @Override
            public void onPreError(int statusCode, String message) {
                //发送广告相关打点
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                // As in BannerAdManager, a preload error is final; only a load failure moves on.
                PreLoadADListener listener = preLoadListeners.remove(key);
                if (listener != null) {
                    listener.onPreError(statusCode, message);
                }
            }

            @Override
            public void onPerLoadSuccess() {
                //发送广告相关打点
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 2);

                preloaded.put(key, id);
                PreLoadADListener listener = preLoadListeners.remove(key);
                if (listener != null) {
                    listener.onPerLoadSuccess();
                }
            }

            @Override
            public void onPerLoadFailure(int statusCode, String message) {
                //发送广告相关打点
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 3);

                if(preLoadIndex >= config.getIdCount()){
                    // 全部预加载完毕，仍然没有加载到广告数据
                    LogUtils.e(name + "广告配置全部尝试加载完毕");
                    PreLoadADListener listener = preLoadListeners.remove(key);
                    if (listener != null) {
                        listener.onPerLoadFailure(statusCode, message);
                    }
                } else {
                    preloadNext(key, config);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                //发送广告相关打点
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                PreLoadADListener listener = preLoadListeners.remove(key);
                if (listener != null) {
                    listener.onError(statusCode, message);
                }
            }
        });
    }

    /**
     * 展示广告, once the manager has stored the key's Activity
     *
     * @param key 广告场景
     * @param adSize 广告位置与大小, null but for native express
     * @param listener 广告监听
     */
    final void show(@NonNull final String key,
                    final ADSize adSize,
                    @NonNull final L listener) {
        LogUtils.d("加载" + name + "广告");
        listeners.put(key, listener);
        final AdRequestParams config = createConfig(key, adSize);
        if (!checkConfig(config, listener)) {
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
        final L listener = listeners.get(key);
        final String released = released(key);
        if(released != null){
            // Activity(和ViewGroup)不能为空
            LogUtils.e(name + "广告" + released + "被释放");
            if (listener != null) {
                listener.onError(-100, name + "广告 " + released + "被释放");
            }
            return;
        }
        // 如果已经预加载过广告，先展现那个预加载成功的广告，再按顺序加载
        final String preloadedId = preloaded.remove(key);
        if(preloadedId == null && loadIndex >= config.getIdCount()){
            // 全部尝试加载完毕，仍然没有加载到广告数据
            LogUtils.e(name + "广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, name + "广告 全部尝试加载完毕");
            }
            return;
        }
        if (preloadedId != null) {
            currentPlatform = preloadedId;
        } else {
            currentPlatform = config.getIds().get(loadIndex);
            loadIndex = loadIndex + 1;
        }
        final A adapter = TextUtils.isEmpty(currentPlatform) ? null : getAdapter(currentPlatform);
        if (adapter == null) {
            // An empty id or a platform that is not bundled moves on to the next id.
            LogUtils.d("未完成" + name + " Model初始化：" + currentPlatform);
            loadNext(key, config);
            return;
        }
        LogUtils.i("尝试加载" + name + "广告：" + currentPlatform);
        final AdInfo info = createAdInfo(currentPlatform, config);
        TaskExecutor.execute(new Task() {
            @Override
            public void call() {
                loadModel(key, adapter, info, config);
            }
        });
    }

    public final void loadModel(@NonNull final String key,
                                @NonNull final A adapter,
                                @NonNull final AdInfo info,
                                @NonNull final AdRequestParams config){
        Activity activity = getActivity(key);
        final L listener = listeners.get(key);
        final String released = released(key);
        if(released != null){
            // loadNext reports the released Activity (or ViewGroup) with -100.
            LogUtils.e(name + " " + released + " MayBe Released");
            loadNext(key, config);
            return;
        }
        // 加载广告
        loadAdapter(adapter, info, activity, key, config, listener);
    }

    /**
     * The adapter callbacks that every ad type maps the same way. Each manager's adapter listener
     * extends this and maps the rest to its own listener; each method serves the types whose
     * adapter listener has it.
     */
    class Callbacks {

        final String key;
        final AdRequestParams config;
        final L listener;

        Callbacks(@NonNull String key, @NonNull AdRequestParams config, L listener) {
            this.key = key;
            this.config = config;
            this.listener = listener;
        }

        public void onAdWillLoad(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1);
        }

        public void onAdFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
            // A failed request falls through to the next configured id.
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

            loadNext(key, config);
        }

        public void onAdLoadSuccess(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 2);
        }

        public void onAdLoadFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 3);

            if (listener != null) {
                listener.onError(statusCode, message);
            }
        }

        public void onAdPlaySuccess(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 10);
        }

        public void onAdPlayFail(@NonNull AdInfo info, int statusCode, @NonNull String message) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

            if (listener != null) {
                listener.onError(statusCode, message);
            }
        }

        public void onAdRenderSuccess(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 4);
        }

        public void onAdRenderFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 5);

            if (listener != null) {
                listener.onError(statusCode, message);
            }
        }

        public void onAdStartDownload(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 500);
        }

        public void onAdDownloadFinished(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 502);
        }

        public void onAdDownloadFailed(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 501);
        }

        public void onAdInstalled(@NonNull AdInfo info) {
            JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 503);
        }
    }
}
