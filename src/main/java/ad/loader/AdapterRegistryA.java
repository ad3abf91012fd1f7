package ad.loader;

import app.ad.base.BannerAdBase;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistryA {

    /**
     * Keyed by platform id and filled once in the static block below.
     */
    public static final Map<String, BannerAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // Class.forName probes first, so an absent platform is skipped and getAdapter returns
            // null for its id.
            Class.forName("a.d.a.a.b.k.a");
            adapters.put("ttad", new a.d.a.a.b.k.a());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.f.a");
            adapters.put("gdt", new a.d.a.a.b.f.a());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.j.a");
            adapters.put("topon", new a.d.a.a.b.j.a());
        } catch (ClassNotFoundException e) {
        }
    }

    public static BannerAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
