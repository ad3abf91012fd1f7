/*
 * Maps the platform names ttad, gdt and topon to splash adapters and fills the map once, in the
 * static initialiser. A platform whose class Class.forName cannot find is skipped, so getAdapter
 * returns null for it.
 */
package ad.loader;

import app.ad.base.SplashAdBase;

import java.util.HashMap;
import java.util.Map;

public class SplashAdapterRegistry {

    public static final Map<String, SplashAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("ad.banner.express.CsjSplashAd");
            adapters.put("ttad", new ad.banner.express.CsjSplashAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.banner.SplashAdapter");
            adapters.put("gdt", new ad.banner.SplashAdapter());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.topon.impl.SplashAdapter");
            adapters.put("topon", new ad.topon.impl.SplashAdapter());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns the same shared instance on every call.
     */
    public static SplashAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
