/*
 * Maps platform names to banner adapter instances and fills the map once, in the static
 * initialiser. Each adapter is added only when Class.forName finds its class, so a platform
 * missing from the build is absent and getAdapter returns null for it.
 */
package ad.loader;

import app.ad.base.BannerAdBase;

import java.util.HashMap;
import java.util.Map;

public class BannerAdapterRegistry {

    public static final Map<String, BannerAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("ad.banner.express.ExpressBannerAd");
            adapters.put("ttad", new ad.banner.express.ExpressBannerAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.banner.BannerAdLoader");
            adapters.put("gdt", new ad.banner.BannerAdLoader());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.topon.impl.TopOnBannerAd");
            adapters.put("topon", new ad.topon.impl.TopOnBannerAd());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns the same shared instance on every call, not a new adapter.
     */
    public static BannerAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
