package ad.loader;

import app.ad.base.SplashAdBase;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistryF {

    /**
     * Maps platform ids to SplashAdBase adapters, built once when this class initializes.
     */
    public static final Map<String, SplashAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // A platform whose class is absent is skipped, and getAdapter then returns null for
            // its id.
            Class.forName("a.d.a.a.b.k.f");
            adapters.put("ttad", new a.d.a.a.b.k.f());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.f.e");
            adapters.put("gdt", new a.d.a.a.b.f.e());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.j.e");
            adapters.put("topon", new a.d.a.a.b.j.e());
        } catch (ClassNotFoundException e) {
        }
    }

    public static SplashAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
