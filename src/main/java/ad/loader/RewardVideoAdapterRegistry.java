/*
 * Maps five platform names (ttad, ksad, gdt, topon, ohayoo) to reward video adapters and fills the
 * map once, in the static initialiser. Each adapter is added only when Class.forName finds its
 * class, and a ClassNotFoundException just skips that platform. getAdapter therefore returns null
 * for any name that is unregistered or was never configured, and callers must handle null.
 */
package ad.loader;

import app.ad.base.RewardVideoAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 激励广告
 */
public class RewardVideoAdapterRegistry {

    /**
     * A HashMap keeps no order of the platforms; it only answers lookups by name.
     */
    public static final Map<String, RewardVideoAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("ad.banner.express.CsjRewardVideoAd");
            adapters.put("ttad", new ad.banner.express.CsjRewardVideoAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("app.ad.feed.RewardVideoAdLoader");
            adapters.put("ksad", new app.ad.feed.RewardVideoAdLoader());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.banner.RewardVideoAdapter");
            adapters.put("gdt", new ad.banner.RewardVideoAdapter());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.topon.impl.RewardVideoAdapter");
            adapters.put("topon", new ad.topon.impl.RewardVideoAdapter());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("app.ads.rewardvideo.RewardVideoAdapter");
            adapters.put("ohayoo", new app.ads.rewardvideo.RewardVideoAdapter());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns the one shared instance for that name, or null when the name has no adapter.
     */
    public static RewardVideoAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
