package ad.loader;

import app.ad.base.RewardVideoAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 激励广告
 */
public class AdapterRegistryE {

    /**
     * Five platforms can register here; getAdapter returns null for any id that is not bundled, so
     * callers must handle null.
     */
    public static final Map<String, RewardVideoAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // Each adapter is created once at class initialization and shared by every later
            // getAdapter call. A missing class skips only its own entry.
            Class.forName("a.d.a.a.b.k.e");
            adapters.put("ttad", new a.d.a.a.b.k.e());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.g.c");
            adapters.put("ksad", new a.d.a.a.b.g.c());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.f.d");
            adapters.put("gdt", new a.d.a.a.b.f.d());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.j.d");
            adapters.put("topon", new a.d.a.a.b.j.d());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.i.a");
            adapters.put("ohayoo", new a.d.a.a.b.i.a());
        } catch (ClassNotFoundException e) {
        }
    }

    public static RewardVideoAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
