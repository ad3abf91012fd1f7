package ad.loader;

import app.ad.base.FullScreenVideoAdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 全屏视频
 */
public class AdapterRegistryB {

    /**
     * Maps platform ids to full-screen video adapters; only bundled platforms get an entry.
     */
    public static final Map<String, FullScreenVideoAdBase> adapters = new HashMap<>();

    static {
        // 只注册已打包进应用的平台
        try {
            // A missing class throws ClassNotFoundException here, which skips the put, so
            // getAdapter yields null for that id.
            Class.forName("a.d.a.a.b.k.b");
            adapters.put("ttad", new a.d.a.a.b.k.b());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.g.a");
            adapters.put("ksad", new a.d.a.a.b.g.a());
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("a.d.a.a.b.j.b");
            adapters.put("topon", new a.d.a.a.b.j.b());
        } catch (ClassNotFoundException e) {
        }
    }

    public static FullScreenVideoAdBase getAdapter(String id) {
        return adapters.get(id);
    }
}
