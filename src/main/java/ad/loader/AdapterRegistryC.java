package ad.loader;

import app.ad.base.InteractionAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 插屏
 */
public class AdapterRegistryC {

    /**
     * Maps platform ids to InteractionAdBase adapters, filled once during class initialization.
     */
    public static final Map<String, InteractionAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // Each probe stands alone, so one absent platform does not stop the others from
            // registering.
            Class.forName("a.d.a.a.b.f.b");
            adapters.put("gdt", new a.d.a.a.b.f.b());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.k.c");
            adapters.put("ttad", new a.d.a.a.b.k.c());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.j.c");
            adapters.put("topon", new a.d.a.a.b.j.c());
        } catch (ClassNotFoundException e) {
        }
    }

    public static InteractionAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
