package ad.loader;

import app.ad.base.NativeExpressAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 原生模板
 */
public class AdapterRegistryD {

    /**
     * Maps platform ids to NativeExpressAdBase adapters; an id with no bundled class has no entry.
     */
    public static final Map<String, NativeExpressAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // Probing with Class.forName keeps a missing class from failing class initialization;
            // the adapter is created only once the class is found.
            Class.forName("a.d.a.a.b.f.c");
            adapters.put("gdt", new a.d.a.a.b.f.c());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.k.d");
            adapters.put("ttad", new a.d.a.a.b.k.d());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.g.b");
            adapters.put("ksad", new a.d.a.a.b.g.b());
        } catch (ClassNotFoundException e) {
        }
    }

    public static NativeExpressAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
