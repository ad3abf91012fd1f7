/*
 * Maps the platform names gdt, ttad and ksad to native express adapters and builds the map once,
 * in the static initialiser. A platform is registered only if Class.forName locates its class; a
 * missing class is skipped silently, so getAdapter returns null for that platform and callers must
 * check for it.
 */
package ad.loader;

import app.ad.base.NativeExpressAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 原生模板
 */
public class NativeExpressAdapterRegistry {

    public static final Map<String, NativeExpressAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            Class.forName("app.ad.sdk.core.platform.gdt.GdtNativeExpressAd");
            adapters.put("gdt", new app.ad.sdk.core.platform.gdt.GdtNativeExpressAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("ad.banner.express.NativeExpressAd");
            adapters.put("ttad", new ad.banner.express.NativeExpressAd());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("app.ad.feed.NativeTemplateAd");
            adapters.put("ksad", new app.ad.feed.NativeTemplateAd());
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Each call returns the single shared adapter, never a fresh one.
     */
    public static NativeExpressAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
