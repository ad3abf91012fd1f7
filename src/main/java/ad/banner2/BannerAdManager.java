/*
 * Manages banner ads per scene key. For each key it remembers the activity and the container view
 * through weak references, plus the listener, and builds request parameters from the loaded ad
 * configuration. It then tries the configured platform ids in order until an adapter from
 * BannerAdapterRegistry yields a banner. Preloading runs preLoad then preloadNext. Showing runs
 * loadBanner, then loadNext, then loadModel on a TaskExecutor task, and loadNext prefers an
 * adapter that already holds a banner for the container. Both index cursors are instance fields
 * shared by all keys, and each entry method resets its cursor before starting a pass.
 */
package ad.banner2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.BannerListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ad.AdConfigLoader;
import ad.config.AdInfo;
import ad.config.AdRequestParams;
import ad.loader.BannerAdapterRegistry;
import app.ad.base.BannerAdBase;
import game.sdk.core.impl.util.task.Task;
import game.sdk.core.impl.util.task.TaskExecutor;

/**
 * Banner广告管理器
 *
 */
public class BannerAdManager {

    /**
     * Keyed by scene key. Entries are weak, so getContainer returns null once the view has been
     * collected, and loadNext and loadModel treat that as released.
     */
    public Map<String, WeakReference<ViewGroup>> containers = new ConcurrentHashMap<>();
    /**
     * Keyed by scene key. getActivity also treats a finishing activity as absent.
     */
    public Map<String, WeakReference<Activity>> activities = new ConcurrentHashMap<>();
    /**
     * Listener for the loadBanner path, keyed by scene key. destroyBanner removes it inside its
     * task.
     */
    public Map<String, BannerListener> listeners = new ConcurrentHashMap<>();
    /**
     * Keyed by the container ViewGroup, not by the scene key, so preload callbacks reach the
     * caller's listener only through the container. When the sized preLoad gets a null container
     * from createContainer, no listener is stored here.
     */
    public Map<Object, PreLoadADListener> preLoadListeners = new ConcurrentHashMap<>();
    /**
     * Maps a platform id to the adapter last registered for it. preloadNext and loadNext fill it;
     * loadModel and the reuse scan in loadNext read it.
     */
    public Map<String, BannerAdBase> models = new ConcurrentHashMap<>();
    /**
     * Maps a container to the adapter loadNext chose for it. destroyBanner asks this adapter
     * whether it still holds a banner, to decide between hiding and clearing.
     */
    public Map<Object, BannerAdBase> containerModels = new ConcurrentHashMap<>();
    /**
     * Platform id chosen by the most recent loadNext for any key.
     */
    public String currentPlatform;
    /**
     * Index of the next id preloadNext will try. preLoad resets it to 0, and it is incremented
     * before each attempt, so after trying index i it holds i+1. onPerLoadFailure compares it with
     * getIdCount to choose between reporting and trying the next id.
     */
    public int preLoadIndex = 0;
    /**
     * Index of the next id loadNext will try. It follows the same reset-then-increment rule as
     * preLoadIndex.
     */
    public int loadIndex = 0;

    @NonNull
    public final Map<String, BannerAdBase> getModels() {
        // Falls back to a new empty map when models has been set to null. That map is not assigned
        // back to the field.
        return models == null ? new ConcurrentHashMap<String, BannerAdBase>() : models;
    }

    @NonNull
    public final AdRequestParams createConfig(){
        // Reads app ids, ad ids, the enabled flag and the ordered id list from the same loaded
        // config. Ad ids and the id list are requested with 1001, the value later placed in
        // AdInfo.adStyle.
        Map<String, String> appIdMap = AdConfigLoader.getInstance().getAdManager().getConfig().getAppIds();
        Map<String, String> adIdMap = AdConfigLoader.getInstance().getAdManager().getConfig().getAdIds(1001);
        boolean enabled = AdConfigLoader.getInstance().getAdManager().getConfig().isEnabled();
        List<String> ids = AdConfigLoader.getInstance().getAdManager().getConfig().getIds(1001);
        // Each call returns a new AdRequestParams, so the placement id and size set by one caller
        // go on that caller's own instance.
        return new AdRequestParams().setEnabled(enabled).setIds(ids).putAppIds(appIdMap).putAdIds(adIdMap);
    }

    /**
     * Returns null when no reference is stored, when the activity has been collected, or when it
     * is finishing.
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
        if (reference != null) {
            ViewGroup container = reference.get();
            if (container != null) {
                return container;
            }
        }
        return null;
    }

    /**
     * Reuses the container already stored for the key. Otherwise it adds a wrap_content
     * FrameLayout to the activity's content view, using margins rounded from adSize, e.g. x=12.6
     * gives leftMargin 13. The activity must already be in activities, and the new view is not
     * stored here; callers wrap and put it into containers.
     */
    public ViewGroup createContainer(String key , ADSize adSize) {
        Activity activity = getActivity(key);
        if (activity == null) {
            return null;
        }
        ViewGroup container = getContainer(key);
        if (container == null) {
            container = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The content view is the activity's root content frame, so the margins place the
            // banner relative to the top-left corner of the screen content.
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            params.leftMargin = Math.round(adSize.getX());
            params.topMargin = Math.round(adSize.getY());
            contentView.addView(container, params);
        }
        return container;
    }

    /**
     * Sends the destroy log at once, but the view changes run on a TaskExecutor task. The
     * container is looked up before the task, so the task acts on the container stored at call
     * time. loadModel's callbacks keep their own captured listener, so removing it from listeners
     * only affects later lookups.
     */
    public void destroyBanner(@NonNull final String key){

        JYBI.sendADLog(key, "", "", 1001, "", 11);

        final ViewGroup container = getContainer(key);
        TaskExecutor.execute(new Task() {
            @Override
            public void call() {
                if(container != null){
                    // Clears the shown flag that loadBanner sets to true for this container.
                    BannerAdBase.shownGroups.put(container, false);
                    // If the adapter still holds a banner, the view is only set to GONE so the
                    // banner survives, and loadNext's scan can pick that adapter again. Otherwise
                    // the child views are removed.
                    if(containerModels.get(container) != null && containerModels.get(container).hasBanner(container)){
                        container.setVisibility(View.GONE);
                    } else {
                        container.removeAllViews();
                    }
                }
                listeners.remove(key);
            }
        });

    }

    /**
     * 预加载
     *
     * @param key 广告场景
     * @param listener 加载监听
     */
    public void preLoad(@NonNull final String key,
                        @NonNull final ADSize adSize,
                        @NonNull final Activity activity,
                        @NonNull final PreLoadADListener listener){
        LogUtils.d("准备预加载Banner广告");
        // Must run before createContainer, which needs the activity from getActivity.
        activities.put(key, new WeakReference<Activity>(activity));
        // May store a reference to null when createContainer found no usable activity.
        // getContainer then returns null.
        containers.put(key, new WeakReference<ViewGroup>(createContainer(key , adSize)));
        ViewGroup container = getContainer(key);
        if(container != null){
            preLoadListeners.put(container, listener);
        }
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        config.setAdSize(adSize);
        // A disabled config is checked before an empty id list. These fail with -400 and -300
        // through onError, and no adapter is contacted.
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Resets the shared cursor so this pass starts at the first id.
        preLoadIndex = 0;
        preloadNext(key, config);
    }

    /**
     * 预加载
     *
     * @param key 广告场景
     * @param listener 加载监听
     */
    public void preLoad(@NonNull final String key,
                        @NonNull final ViewGroup container,
                        @NonNull final Activity activity,
                        @NonNull final PreLoadADListener listener){
        LogUtils.d("准备预加载Banner广告");
        activities.put(key, new WeakReference<Activity>(activity));
        containers.put(key, new WeakReference<ViewGroup>(container));
        preLoadListeners.put(container, listener);
        // Starts from the measured size. A positive layout width or height overrides it, because
        // MATCH_PARENT and WRAP_CONTENT are negative. For example, an unlaid-out container with
        // params 720x120 gives 720x120.
        int width = container.getWidth();
        int height = container.getHeight();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if(params != null){
            if(params.width > 0){
                width = params.width;
            }
            if(params.height > 0){
                height = params.height;
            }
        }
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        // x and y are 0 because the caller's container already sets the position.
        config.setAdSize(new ADSize(activity, 0, 0, width, height));
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        preLoadIndex = 0;
        preloadNext(key, config);
    }

    public final void preloadNext(@NonNull final String key,
                                  @NonNull final AdRequestParams config) {
        // Looked up again on each step because the stored references are weak.
        final Activity activity = getActivity(key);
        final ViewGroup container = getContainer(key);
        // Reached when the ids run out, including the case where every remaining id was empty or
        // had no banner adapter. It reports onError with -100 rather than onPerLoadFailure.
        if(preLoadIndex >= config.getIdCount()){
            // 全部预加载完毕，仍然没有加载到广告数据
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            // This branch reports through onError with -100, not onPerLoadFailure, and then drops
            // the listener.
            final PreLoadADListener listener = preLoadListeners.get(container);
            if (listener != null) {
                listener.onError(-100, "Banner广告预加载失败：全部尝试加载完毕");
            }
            preLoadListeners.remove(container);
            return;
        }
        // The cursor advances before the adapter is called, so the callbacks below already see the
        // index of the next id.
        final String id = config.getIds().get(preLoadIndex);
        preLoadIndex = preLoadIndex + 1;
        // Empty ids are skipped by the recursive call in the else branch, and each one uses up one
        // index.
        if (!TextUtils.isEmpty(id)) {
            LogUtils.i("尝试预加载Banner广告：" + id);
            // A fresh AdInfo for each attempt. The callbacks below capture it for their log calls.
            final AdInfo info = new AdInfo();
            info.appId = config.getAppId(id);
            info.adId = config.getAdId(id);
            info.sceneId = config.getPlacementId();
            info.size = config.getAdSize();
            info.platform = id;
            info.adStyle = 1001;
            // The adapter is stored under its id in models, so a later loadNext can find it and
            // reuse a banner it already holds. A platform without a banner adapter is skipped.
            BannerAdBase adapter = BannerAdapterRegistry.getAdapter(id);
            if (adapter == null) {
                LogUtils.d("未完成Banner Model初始化：" + id);
                preloadNext(key, config);
                return;
            }
            adapter.setAdInfo(info);
            getModels().put(id, adapter);
            // The adapter reports through this wrapper, which logs and forwards each event to the
            // listener stored for the container.
            adapter.loadBanner(key, activity, container, new PreLoadADListener() {
                @Override
                public void onPreWillLoad() {
                    PreLoadADListener listener = preLoadListeners.get(container);
                    if (listener != null) {
                        listener.onPreWillLoad();
                    }
                }

                @Override
                public void onPreError(@NonNull int statusCode, @NonNull String message) {
                    //发送广告相关打点
                    JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                    // Terminal: no further ids are tried after onPreError, and the listener is
                    // removed.
                    PreLoadADListener listener = preLoadListeners.get(container);
                    if (listener != null) {
                        listener.onPreError(statusCode, message);
                    }
                    preLoadListeners.remove(container);
                }

                @Override
                public void onPerLoadSuccess() {
                    //发送广告相关打点
                    JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 2);

                    // Success ends the pass, and the listener is removed so later events are not
                    // forwarded.
                    PreLoadADListener listener = preLoadListeners.get(container);
                    if (listener != null) {
                        listener.onPerLoadSuccess();
                    }
                    preLoadListeners.remove(container);
                }

                @Override
                public void onPerLoadFailure(@NonNull int statusCode, @NonNull String message) {
                    //发送广告相关打点
                    JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 3);

                    // Example with 3 ids: a failure on index 1 leaves preLoadIndex at 2, which is
                    // below 3, so index 2 is tried. A failure there leaves it at 3, so the
                    // adapter's status and message go to onPerLoadFailure.
                    if(preLoadIndex >= config.getIdCount()){
                        // 全部预加载完毕，仍然没有加载到广告数据
                        LogUtils.e("Banner广告配置全部尝试加载完毕");
                        PreLoadADListener listener = preLoadListeners.get(container);
                        if (listener != null) {
                            listener.onPerLoadFailure(statusCode, message);
                        }
                        preLoadListeners.remove(container);
                    } else {
                        preloadNext(key, config);
                    }
                }

                // Like onPreError, this ends the pass without trying other ids.
                @Override
                public void onError(int statusCode, String message) {
                    //发送广告相关打点
                    JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                    PreLoadADListener listener = preLoadListeners.get(container);
                    if (listener != null) {
                        listener.onError(statusCode, message);
                    }
                    preLoadListeners.remove(container);
                }
            });
        }else{
            preloadNext(key, config);
        }
    }

    /**
     * 加载Banner广告
     *  @param activity 目标Activity
     * @param adSize banner大小
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void loadBanner(@NonNull final Activity activity,
                           @NonNull final ADSize adSize,
                           @NonNull final String key,
                           @NonNull final BannerListener listener) {
        LogUtils.d("加载Banner广告");
        // Stored first because createContainer looks the activity up by key.
        activities.put(key, new WeakReference<Activity>(activity));
        ViewGroup viewGroup = createContainer(key, adSize);
        if(viewGroup != null) {
            // Marks the container as shown. destroyBanner later sets this flag to false.
            BannerAdBase.shownGroups.put(viewGroup, true);
        }
        // viewGroup may be null. loadNext then finds no container and reports -100 as released.
        containers.put(key, new WeakReference<ViewGroup>(viewGroup));
        // Kept by key so loadNext can report configuration and exhaustion errors. loadModel reads
        // it once per attempt.
        listeners.put(key, listener);
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        config.setAdSize(adSize);
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Resets the shared cursor before the first attempt.
        loadIndex = 0;
        loadNext(key, config);
    }

    /**
     * 加载Banner广告
     *  @param activity 目标Activity
     * @param container 目标ViewGroup
     * @param key 广告场景
     * @param listener 广告监听
     */
    public void loadBanner(@NonNull final Activity activity,
                           @NonNull final ViewGroup container,
                           @NonNull final String key,
                           @NonNull final BannerListener listener) {
        LogUtils.d("加载Banner广告");
        // Set before the size is read, using the caller's container as given.
        BannerAdBase.shownGroups.put(container, true);
        activities.put(key, new WeakReference<Activity>(activity));
        containers.put(key, new WeakReference<ViewGroup>(container));
        listeners.put(key, listener);
        // Same size derivation as the container form of preLoad: measured size, overridden by
        // positive layout params.
        int width = container.getWidth();
        int height = container.getHeight();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if(params != null){
            if(params.width > 0){
                width = params.width;
            }
            if(params.height > 0){
                height = params.height;
            }
        }
        final AdRequestParams config = createConfig();
        config.setPlacementId(key);
        config.setAdSize(new ADSize(activity, 0, 0, width, height));
        if (!config.isEnabled()) {
            // 广告被禁用
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (config.getIdCount() == 0) {
            // 广告配置为空
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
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
        // Checked on every step, including the retries, because either reference may have been
        // cleared since loadBanner.
        final Activity activity = getActivity(key);
        final ViewGroup container = getContainer(key);
        final BannerListener listener = listeners.get(key);
        if(activity == null || container == null){
            // Activity和ViewGroup不能为空
            LogUtils.e("Banner广告Activity/ViewGroup被释放");
            if (listener != null) {
                listener.onError(-100, "Banner广告 Activity/ViewGroup被释放");
            }
            return;
        }
        // Reached after every id has been used, including ids skipped as empty or as having no
        // adapter.
        if(loadIndex >= config.getIdCount()){
            // 全部尝试加载完毕，仍然没有加载到广告数据
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            if (listener != null) {
                listener.onError(-100, "Banner广告 配置数据为空");
            }
            return;
        }
        // The cursor advances even when the scan below replaces the chosen id.
        currentPlatform = config.getIds().get(loadIndex);
        loadIndex = loadIndex + 1;
        //顺序加载，但是如果已经加载过广告，找到那个已经成功展现过的广告进行展现
        if(models != null){
            // An adapter that already holds a banner for this container wins over the cursor's id.
            // For example, with ids [a, b] and b's adapter holding a banner, the first call loads
            // b while loadIndex becomes 1. ConcurrentHashMap iteration order is unspecified, so
            // when several adapters match, which one is chosen is not defined.
            for (Map.Entry<String, BannerAdBase> entry : models.entrySet()){
                String id = entry.getKey();
                BannerAdBase value = entry.getValue();
                if(value != null && value.hasBanner(container)){
                    currentPlatform = id;
                    break;
                }
            }
        }
        // An empty id recurses directly in the else branch, without a task.
        if (!TextUtils.isEmpty(currentPlatform)) {
            LogUtils.i("尝试加载Banner广告：" + currentPlatform);
            final AdInfo info = new AdInfo();
            info.appId = config.getAppId(currentPlatform);
            info.adId = config.getAdId(currentPlatform);
            info.sceneId = config.getPlacementId();
            info.size = config.getAdSize();
            info.platform = currentPlatform;
            info.adStyle = 1001;

            final BannerAdBase adapter = BannerAdapterRegistry.getAdapter(currentPlatform);
            // ConcurrentHashMap rejects null values
            if (adapter != null) {
                // The adapter is recorded per container for destroyBanner, and per id so that
                // loadModel can fetch it by name.
                containerModels.put(container, adapter);
                getModels().put(currentPlatform, adapter);
            }
            // A missing adapter moves to the next id on a task instead of recursing directly.
            if (adapter == null) {
                LogUtils.d("未完成Banner Model初始化");

                TaskExecutor.execute(new Task() {
                    @Override
                    public void call() {
                        loadNext(key, config);
                    }
                });
                return;
            }

            // Loading runs as a task. It loads the id chosen here (info.platform), even if another
            // load has moved currentPlatform on by the time it runs.
            TaskExecutor.execute(new Task() {
                @Override
                public void call() {
                    loadModel(key, info.platform, info, config);
                }
            });
        }else{
            loadNext(key, config);
        }
    }

    public final void loadModel(@NonNull final String key,
                                @NonNull final String name,
                                @NonNull final AdInfo info,
                                @NonNull final AdRequestParams config){
        // The task may run after the activity or container is gone. Calling loadNext then ends in
        // its own -100 report, because it performs the same null check.
        Activity activity = getActivity(key);
        ViewGroup container = getContainer(key);
        BannerListener listener = listeners.get(key);
        if(activity == null || container == null){
            // Activity和ViewGroup不能为空
            LogUtils.e("Banner Activity/ViewGroup MayBe Released");
            loadNext(key, config);
            return;
        }
        // 加载广告
        BannerAdBase adapter = getModels().get(name);
        if (adapter == null) {
            LogUtils.e("Banner Model MayBe Released");
            loadNext(key, config);
            return;
        }
        adapter.setAdInfo(info);
        // Adapter events are logged with their code and then, for some of them, forwarded to the
        // listener captured above.
        adapter.loadBanner(key, activity, container, new ADBannerListener() {
            @Override
            public void onAdWillLoad(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1);
            }

            @Override
            public void onAdFailed(@NonNull AdInfo info, int statusCode, @NonNull String message) {
                // Only this failure moves the walk on to the next id. onAdLoadFailed and
                // onAdRenderFailed report to the listener and stop.
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 1000);

                loadNext(key, config);
            }

            @Override
            public void onAdLoadSuccess(@NonNull AdInfo info) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 2);
            }

            @Override
            public void onAdLoadFailed(@NonNull AdInfo info, @NonNull int statusCode, @NonNull String message) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 3);

                // Uses the listener captured when loadModel ran, even if destroyBanner has removed
                // it from listeners since.
                if (listener != null) {
                    listener.onError(statusCode, message);
                }
            }

            @Override
            public void onAdShowSuccess(@NonNull AdInfo info) {
                // Forwards to onShow. The success events for load and render are only logged.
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
            public void onAdRenderFailed(@NonNull AdInfo info, @NonNull int statusCode, @NonNull String message) {
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 5);

                if (listener != null) {
                    listener.onError(statusCode, message);
                }
            }

            @Override
            public void onAdClicked(@NonNull AdInfo info) {
                // Forwards to onClick after logging.
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 200);

                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(@NonNull AdInfo info) {
                // Forwards to onClose after logging.
                JYBI.sendADLog(info.sceneId, info.appId, info.adId, info.adStyle, info.platform, 300);

                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdStartDownload(@NonNull AdInfo info) {
                // The download and install events are only logged. None of them reaches the
                // BannerListener.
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
