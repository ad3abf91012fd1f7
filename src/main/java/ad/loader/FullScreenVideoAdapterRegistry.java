/*
 * Maps the platform names ttad, ksad and topon to full-screen video adapters and fills the map
 * once, when the class is initialised. A platform is added only when Class.forName finds its
 * class. Otherwise the ClassNotFoundException is ignored and getAdapter returns null for that
 * name, so callers must handle null.
 */
package ad.loader;

import app.ad.base.FullScreenVideoAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 全屏视频
 */
public class FullScreenVideoAdapterRegistry {

    public static final Map<String, FullScreenVideoAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("ad.banner.express.FullScreenVideoLoader");
            adapters.put("ttad", new ad.banner.express.FullScreenVideoLoader());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("app.ad.feed.KsFullScreenVideoLoader");
            adapters.put("ksad", new app.ad.feed.KsFullScreenVideoLoader());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.topon.impl.TopOnFullScreenVideoAd");
            adapters.put("topon", new ad.topon.impl.TopOnFullScreenVideoAd());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Each call returns the one instance that was registered, so state inside an adapter is shared
     * by all callers.
     */
    public static FullScreenVideoAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
