/*
 * Process-wide entry point for ads: one AdManager, created when its nested holder class is
 * initialised, owns one manager per ad type plus logging, caching, network monitoring, session,
 * exposure and click tracking objects. The constructor builds all of them once, and they are never
 * replaced. getConfig builds a fresh AdConfig on every call from the JSON text held by
 * AdConfigLoader. AdConfig turns that text into per-type platform orders, platform-to-id maps and
 * an enabled check, and treats missing or malformed JSON as an empty object.
 */
package sdk.ad;

import ad.banner2.AdCacheManager;
import ad.banner2.AdClickTracker;
import ad.banner2.AdExposureTracker;
import ad.banner2.AdLogger;
import ad.banner2.AdNetworkMonitor;
import ad.banner2.AdSessionManager;
import ad.banner2.AdStatisticsReporter;
import ad.banner2.BannerAdManager;
import ad.banner2.FullScreenVideoAdManager;
import ad.banner2.InteractionExpressAdManager;
import ad.banner2.NativeExpressAdManager;
import ad.banner2.RewardVideoAdManager;
import ad.banner2.SplashAdManager;
import ad.config.AdConfigKeys;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.bi.JYBI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdManager {

    /**
     * Every field is final, so these objects live as long as the singleton and are shared by all
     * callers.
     */
    public final AdLogger logger;
    public final BannerAdManager bannerManager;
    public final AdCacheManager cacheManager;
    public final AdNetworkMonitor monitor;
    public final AdSessionManager sessionManager;
    public final AdExposureTracker exposureTracker;
    public final AdClickTracker clickTracker;
    public final RewardVideoAdManager rewardVideoManager;
    public final FullScreenVideoAdManager fullScreenVideoManager;
    public final InteractionExpressAdManager interactionExpressManager;
    public final SplashAdManager splashManager;
    public final NativeExpressAdManager nativeExpressManager;

    /**
     * Private, so the only instance is the one AdManagerHolder creates; the constructor therefore
     * runs once.
     */
    private AdManager() {
        this.logger = new AdLogger();
        this.bannerManager = new BannerAdManager();
        this.cacheManager = new AdCacheManager();
        this.monitor = new AdNetworkMonitor();
        this.sessionManager = new AdSessionManager();
        this.clickTracker = new AdClickTracker();
        // 只创建实例，不保留引用
        new AdStatisticsReporter();
        this.exposureTracker = new AdExposureTracker();
        this.rewardVideoManager = new RewardVideoAdManager();
        this.fullScreenVideoManager = new FullScreenVideoAdManager();
        this.interactionExpressManager = new InteractionExpressAdManager();
        this.splashManager = new SplashAdManager();
        this.nativeExpressManager = new NativeExpressAdManager();
    }

    /**
     * Banner广告管理器, the same instance as getBannerManager().
     */
    @NonNull
    public BannerAdManager banner() {
        return this.bannerManager;
    }

    /**
     * 激励视频广告管理器
     */
    @NonNull
    public RewardVideoAdManager rewardVideo() {
        return this.rewardVideoManager;
    }

    /**
     * 全屏视频广告管理器
     */
    @NonNull
    public FullScreenVideoAdManager fullScreenVideo() {
        return this.fullScreenVideoManager;
    }

    /**
     * 插屏广告管理器
     */
    @NonNull
    public InteractionExpressAdManager interactionExpress() {
        return this.interactionExpressManager;
    }

    /**
     * 开屏广告管理器
     */
    @NonNull
    public SplashAdManager splash() {
        return this.splashManager;
    }

    /**
     * 原生模板广告管理器
     */
    @NonNull
    public NativeExpressAdManager nativeExpress() {
        return this.nativeExpressManager;
    }

    /**
     * 广告配置: the ad_hub_platforms text of the slot last applied through
     * AdConfigLoader.applyConfig, read again on every call, so the latest applyConfig always wins.
     */
    @NonNull
    public AdConfig getConfig() {
        // AdConfigLoader.getInstance creates a loader with a null JSON when none exists, which
        // AdConfig turns into an empty, enabled config. Each result is a separate parse, so keep
        // one AdConfig when several fields read from it must agree.
        return new AdConfig(AdConfigLoader.getInstance().getConfigJson());
    }

    @NonNull
    public BannerAdManager getBannerManager() {
        return this.bannerManager;
    }

    @NonNull
    public AdNetworkMonitor getMonitor() {
        return this.monitor;
    }

    @NonNull
    public AdCacheManager getCacheManager() {
        return this.cacheManager;
    }

    @NonNull
    public AdSessionManager getSessionManager() {
        return this.sessionManager;
    }

    @NonNull
    public AdExposureTracker getExposureTracker() {
        return this.exposureTracker;
    }

    @NonNull
    public AdClickTracker getClickTracker() {
        return this.clickTracker;
    }

    @NonNull
    public AdLogger getLogger() {
        return this.logger;
    }

    @NonNull
    public static AdManager getInstance() {
        return AdManagerHolder.getInstance();
    }

    /**
     * The JVM initialises this class, and so builds the AdManager, no later than the first
     * getInstance call; class initialisation runs once, so every caller gets the same object.
     */
    public static class AdManagerHolder {

        public static AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }

    /**
     * One slot's ad config, a JSON object read with the key names of AdConfigKeys:
     * {"ad_appid_all":{"ttad":"..","gdt":".."}, "ad_adid_reward_video":{"ttad":"..","gdt":".."},
     * "ad_sort_reward_video":["ttad","gdt"], "ad_disable_all":0, "ad_disable_version":["1.2.9"]}.
     * A missing, empty or unparseable text gives an empty config: enabled, with no ids.
     */
    public static class AdConfig {

        /**
         * AdConfigKeys holds no state, so this one instance serves every AdConfig.
         */
        private static final AdConfigKeys KEYS = new AdConfigKeys();

        @NonNull
        private final JSONObject data;

        public AdConfig(@Nullable String configJson) {
            JSONObject json = null;
            // TextUtils.isEmpty covers both null and an empty string, so neither is parsed.
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    json = new JSONObject(configJson);
                } catch (JSONException e) {
                    // A parse failure is only logged. data then falls back to an empty object, so
                    // every getter returns empty results and isEnabled returns true.
                    LogUtils.e("广告配置解析失败：" + e.getMessage());
                }
            }
            // data is never null, so the getters can call the opt methods without checks.
            this.data = json == null ? new JSONObject() : json;
        }

        /**
         * 平台 → 应用ID (ad_appid_all), the same for every ad type.
         */
        @NonNull
        public Map<String, String> getAppIds() {
            // If the key is missing or its value is not an object, optJSONObject returns null and
            // toMap gives an empty map.
            return toMap(data.optJSONObject(KEYS.getAppIdAllKey()));
        }

        /**
         * 平台 → 广告位ID of this ad type (ad_adid_<type>).
         */
        @NonNull
        public Map<String, String> getAdIds(int adType) {
            // getKey(adType, false) picks the ad-id key; for example, 1003 reads
            // ad_adid_reward_video.
            return toMap(data.optJSONObject(getKey(adType, false)));
        }

        /**
         * The platforms in the order to try (ad_sort_<type>).
         */
        @NonNull
        public List<String> getIds(int adType) {
            List<String> ids = new ArrayList<>();
            // A missing key or a value that is not an array leaves the list empty.
            JSONArray sort = data.optJSONArray(getKey(adType, true));
            if (sort != null) {
                for (int i = 0; i < sort.length(); i++) {
                    // The array's order is kept, so with ttad then gdt, ttad comes first.
                    // Duplicates are not removed.
                    ids.add(sort.optString(i));
                }
            }
            return ids;
        }

        /**
         * False when ad_disable_all is 1, or when ad_disable_version lists this app's version
         * (the "app_ver" that JYBI.init puts into JYBI.appInfo).
         */
        public boolean isEnabled() {
            // Only the number 1 disables; 0, 2 or a missing key leave ads on. When it is 1, the
            // version list is never read.
            if (data.optInt(KEYS.getDisableAllKey(), 0) == 1) {
                return false;
            }
            JSONArray versions = data.optJSONArray(KEYS.getDisableVersionKey());
            // Without app info or an app_ver entry, the version check is skipped and the result is
            // true.
            String ver = JYBI.appInfo != null ? JYBI.appInfo.get("app_ver") : null;
            if (versions != null && !TextUtils.isEmpty(ver)) {
                for (int i = 0; i < versions.length(); i++) {
                    // Versions must be equal strings: with app_ver 1.2.9, a list holding 1.2.9
                    // disables ads, but one holding 1.2 does not.
                    if (ver.equals(versions.optString(i))) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * 1000 splash, 1001 banner, 1002 interstitial, 1003 reward video, 1004 full-screen video,
         * 1005 native express; any other type has no key.
         */
        @Nullable
        private static String getKey(int adType, boolean sort) {
            // The sort flag picks between a type's two keys: (1001, true) gives ad_sort_banner and
            // (1001, false) gives ad_adid_banner.
            switch (adType) {
                case 1000:
                    return sort ? KEYS.getSplashSortKey() : KEYS.getSplashAdIdKey();
                case 1001:
                    return sort ? KEYS.getBannerSortKey() : KEYS.getBannerAdIdKey();
                case 1002:
                    return sort ? KEYS.getInteractionSortKey() : KEYS.getInteractionAdIdKey();
                case 1003:
                    return sort ? KEYS.getRewardVideoSortKey() : KEYS.getRewardVideoAdIdKey();
                case 1004:
                    return sort ? KEYS.getFullscreenVideoSortKey() : KEYS.getFullscreenVideoAdIdKey();
                case 1005:
                    return sort ? KEYS.getNativeExpressSortKey() : KEYS.getNativeExpressAdIdKey();
                default:
                    return null;
            }
        }

        @NonNull
        private static Map<String, String> toMap(@Nullable JSONObject object) {
            // A HashMap has no order, so the platform order must come from getIds, not from these
            // maps.
            Map<String, String> map = new HashMap<>();
            if (object != null) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores each value as text, so a gdt value of 123 becomes the
                    // string 123.
                    map.put(key, object.optString(key));
                }
            }
            return map;
        }
    }
}
