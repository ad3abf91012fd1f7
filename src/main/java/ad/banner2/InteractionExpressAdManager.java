package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ad.AdConfigLoader;
import sdk.ad.AdManager;
import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.AdapterRegistryC;
import app.ad.base.InteractionAdBase;
import game.sdk.core.impl.util.task.Task;
import game.sdk.core.impl.util.task.TaskExecutor;

/**
 * 插屏广告管理器
 *
 */
public class InteractionExpressAdManager {

    public Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    public Map<String, InteractionExpressListener> listeners = new ConcurrentHashMap<>();
    public Map<String, PreLoadADListener> preLoadListeners = new ConcurrentHashMap<>();
    /**
     * The platform whose preload succeeded, by key. The next show of that key tries it first.
     */
    public Map<String, String> preloaded = new ConcurrentHashMap<>();
    public String currentKey;
    public int preLoadIndex = 0;
    /**
     * As in BannerAdManager, loadIndex and preLoadIndex are single counters shared by every key.
     * Each new load or preload resets them to 0.
     */
    public int loadIndex = 0;

    @NonNull
    public final AdRequestParams createConfig(){
        // As in BannerAdManager: the app ids go into extras and the slot ids into headers.
        AdManager.AdConfig adConfig = AdConfigLoader.getInstance().getAdManager().getConfig();
        return new AdRequestParams().setEnabled(adConfig.isEnabled()).setIds(adConfig.getIds(1002))
                .putExtras(adConfig.getHeaders()).putHeaders(adConfig.getExtras(1002));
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
        info.appId = config.getExtra(id);
        info.adId = config.getHeader(id);
        info.sceneId = config.getPlacementId();
        info.platform = id;
        info.adStyle = 1002;
        return info;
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
        LogUtils.d("准备预加载插屏广告");
        activities.put(key, new WeakReference<Activity>(activity));
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            listener.onError(-400, "广告已被禁用，请检查在线配置");
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("插屏广告配置为空");
            listener.onError(-300, "当前无广告");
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
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            final PreLoadADListener listener = preLoadListeners.remove(key);
            if (listener != null) {
                listener.onError(-100, "插屏广告预加载失败：全部尝试加载完毕");
            }
            return;
        }
        final String id = config.getIds().get(preLoadIndex);
        preLoadIndex = preLoadIndex + 1;
        final InteractionAdBase adapter = TextUtils.isEmpty(id) ? null : AdapterRegistryC.getAdapter(id);
        if (adapter == null) {
            // An empty id or a platform that is not bundled moves on to the next id.
            LogUtils.d("未完成插屏 Model初始化：" + id);
            preloadNext(key, config);
            return;
        }
        LogUtils.i("尝试预加载插屏广告：" + id);
        final AdInfo info = createAdInfo(id, config);
        adapter.setAdInfo(info);
        adapter.preload(getActivity(key), new PreLoadADListener() {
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
                    LogUtils.e("插屏广告配置全部尝试加载完毕");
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
     * 展示插屏广告
     *  @param activity 目标Activity
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void show(@NonNull final Activity activity,
                     @NonNull final String key,
                     @NonNull final InteractionExpressListener listener) {
        LogUtils.d("加载插屏广告");
        activities.put(key, new WeakReference<Activity>(activity));
        listeners.put(key, listener);
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            listener.onError(-400, "广告已被禁用，请检查在线配置");
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("插屏广告配置为空");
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
        final InteractionExpressListener listener = listeners.get(key);
        if(getActivity(key) == null){
            // Activity不能为空
            LogUtils.e("插屏广告Activity被释放");
            if (listener != null) {
                listener.onError(-100, "插屏广告 Activity被释放");
            }
            return;
        }
        // 如果已经预加载过广告，先展现那个预加载成功的广告，再按顺序加载
        final String preloadedId = preloaded.remove(key);
        if(preloadedId == null && loadIndex >= config.getIdCount()){
            // 全部尝试加载完毕，仍然没有加载到广告数据
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "插屏广告 全部尝试加载完毕");
            }
            return;
        }
        if (preloadedId != null) {
            currentKey = preloadedId;
        } else {
            currentKey = config.getIds().get(loadIndex);
            loadIndex = loadIndex + 1;
        }
        final InteractionAdBase adapter = TextUtils.isEmpty(currentKey) ? null : AdapterRegistryC.getAdapter(currentKey);
        if (adapter == null) {
            // An empty id or a platform that is not bundled moves on to the next id.
            LogUtils.d("未完成插屏 Model初始化：" + currentKey);
            loadNext(key, config);
            return;
        }
        LogUtils.i("尝试加载插屏广告：" + currentKey);
        final AdInfo info = createAdInfo(currentKey, config);
        TaskExecutor.execute(new Task() {
            @Override
            public void call() {
                loadModel(key, adapter, info, config);
            }
        });
    }

    public final void loadModel(@NonNull final String key,
                                @NonNull final InteractionAdBase adapter,
                                @NonNull final AdInfo info,
                                @NonNull final AdRequestParams config){
        Activity activity = getActivity(key);
        final InteractionExpressListener listener = listeners.get(key);
        if(activity == null){
            // loadNext reports the released Activity with -100.
            LogUtils.e("插屏 Activity MayBe Released");
            loadNext(key, config);
            return;
        }
        // 加载广告
        adapter.setAdInfo(info);
        adapter.loadInteractionExpress(activity, new ADInteractionExpressListener() {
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
            public void onAdRenderSuccess(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 4);
            }

            @Override
            public void onAdRenderFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 5);

                if (listener != null) {
                    listener.onError(statusCode, message);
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

            @Override
            public void onAdStartDownload(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 500);
            }

            @Override
            public void onAdDownloadFinished(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 502);
            }

            @Override
            public void onAdDownloadFailed(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 501);
            }

            @Override
            public void onAdInstalled(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 503);
            }
        });
    }

}
