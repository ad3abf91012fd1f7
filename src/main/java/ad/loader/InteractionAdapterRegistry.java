/*
 * Maps the platform names gdt, ttad and topon to interstitial adapters and fills the map once,
 * when the class is initialised. A class that Class.forName cannot find is skipped without error,
 * so getAdapter returns null for its name and callers must check for null.
 */
package ad.loader;

import app.ad.base.InteractionAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 插屏
 */
public class InteractionAdapterRegistry {

    public static final Map<String, InteractionAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("ad.banner.GdtInterstitialAdapter");
            adapters.put("gdt", new ad.banner.GdtInterstitialAdapter());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.banner.express.InteractionExpressAd");
            adapters.put("ttad", new ad.banner.express.InteractionExpressAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.topon.impl.TopOnInteractionAd");
            adapters.put("topon", new ad.topon.impl.TopOnInteractionAd());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * The same registered instance is returned on every lookup.
     */
    public static InteractionAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
