package sdk.ad;

import ad.banner2.AdCacheManager;
import ad.banner2.AdClickTracker;
import ad.banner2.AdExposureTracker;
import ad.banner2.AdLogger;
import ad.banner2.AdNetworkMonitor;
import ad.banner2.AdSessionManager;
import ad.banner2.AdStatisticsReporter;
import ad.banner2.BannerAdManager;

import android.support.annotation.NonNull;

/**
 * Process-wide holder of one instance of each ad helper, all built together in the constructor.
 */
public class AdManager {

    public final AdLogger logger;
    public final BannerAdManager preloader;
    public final AdCacheManager cacheManager;
    public final AdNetworkMonitor monitor;
    public final AdSessionManager sessionManager;
    public final AdExposureTracker exposureTracker;
    public final AdClickTracker clickTracker;

    /**
     * Private so that only AdManagerHolder builds the single instance.
     */
    private AdManager() {
        this.logger = new AdLogger();
        this.preloader = new BannerAdManager();
        this.cacheManager = new AdCacheManager();
        this.monitor = new AdNetworkMonitor();
        this.sessionManager = new AdSessionManager();
        this.clickTracker = new AdClickTracker();
        // 只创建实例，不保留引用
        new AdStatisticsReporter();
        this.exposureTracker = new AdExposureTracker();
    }

    @NonNull
    public BannerAdManager getPreloader() {
        return this.preloader;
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
        // The first call initializes AdManagerHolder, which constructs every helper at once.
        return AdManagerHolder.getInstance();
    }

    public static class AdManagerHolder {

        /**
         * Built during class initialization, which the JVM runs once under its own lock, so no
         * explicit locking is needed.
         */
        public static AdManager instance = new AdManager();

        public static AdManager getInstance() {
            return instance;
        }
    }
}
