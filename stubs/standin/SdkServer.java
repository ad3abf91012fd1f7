// Stand-in for the SDK maker's backend (https://sdk.vendor.example/api/v1/android/...): a small HTTP
// server on 127.0.0.1 that computes its answers from the request and a JSON data file, and records
// every request. Run it with `standin.SdkServer <data file> [port]`; tests start it through
// testsupport.Backend.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class SdkServer {

    /** One endpoint: params are the form fields of a POST or the query of a GET. */
    public interface Route {
        String answer(Map<String, String> params) throws Exception;
    }

    /** The BI endpoints JYBI posts to: each is recorded and answered {"code":0}. */
    private static final String[] BI_PATHS = {
            "login", "login_fail", "loading", "stage", "level", "ad", "event", "sentry",
            "game_login", "notice_action", "error", "ad_track", "pay"};

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile boolean echo;

    private SdkServer(int port, JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        registerSdkRoutes();
        AuthRoutes.register(this);
        UpgradeRoutes.register(this);
        RedeemRoutes.register(this);
        http.start();
    }

    public static SdkServer start(int port, File dataFile) throws IOException {
        return start(port, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    public static SdkServer start(int port, String dataJson) throws IOException {
        try {
            return new SdkServer(port, new JSONObject(dataJson));
        } catch (org.json.JSONException e) {
            throw new IOException("bad data file: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public JSONObject data() {
        return data;
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Every request so far, each "METHOD /path k=v&k=v" (fields sorted by name, decoded). */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        http.stop(0);
    }

    /** {"code":0,"data":data} (no data member when data is null). */
    public static String ok(Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", 0);
            if (data != null) {
                o.put("data", data);
            }
        } catch (org.json.JSONException ignored) {
        }
        return o.toString();
    }

    public static String fail(int code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
        } catch (org.json.JSONException ignored) {
        }
        return o.toString();
    }

    // ---- the SDK's own endpoints: ad config, BI, function switches, online config, notices ----

    private void registerSdkRoutes() {
        String api = "/api/v1/android";
        route(api + "/ad/config_list", p -> {
            if (!pidKnown(p)) {
                return fail(1001, "unknown pid");
            }
            JSONArray slots = data.optJSONArray("ad_config");
            JSONArray list = new JSONArray();
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                JSONObject item = new JSONObject();
                item.put("key", slot.getString("key"));
                item.put("ad_type", String.valueOf(slot.get("ad_type")));
                item.put("ad_hub_platforms", slot.get("ad_hub_platforms"));
                list.put(item);
            }
            return ok(new JSONObject().put("ad_config", list));
        });
        route(api + "/ad/config", p -> {
            if (!pidKnown(p)) {
                return fail(1001, "unknown pid");
            }
            JSONArray slots = data.optJSONArray("ad_config");
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                if (slot.getString("key").equals(p.get("ad_pos"))
                        && String.valueOf(slot.get("ad_type")).equals(p.get("ad_type"))) {
                    return ok(slot.get("ad_hub_platforms"));
                }
            }
            return fail(1003, "no ad slot " + p.get("ad_pos") + " of type " + p.get("ad_type"));
        });
        for (String bi : BI_PATHS) {
            route(api + "/bi/" + bi, p -> pidKnown(p) ? ok(null) : fail(1001, "unknown pid"));
        }
        route(api + "/func/status", p -> {
            JSONObject funcs = data.optJSONObject("func_status");
            String key = p.get("key");
            if (!pidKnown(p)) {
                return fail(1001, "unknown pid");
            }
            if (funcs == null || key == null || !funcs.has(key)) {
                return fail(1004, "unknown function " + key);
            }
            return ok(new JSONObject().put("key", key).put("status", funcs.getInt(key)));
        });
        route(api + "/config/online", p -> {
            if (!pidKnown(p)) {
                return fail(1001, "unknown pid");
            }
            JSONObject config = data.optJSONObject("online_config");
            return ok(config == null ? new JSONObject() : config);
        });
        route(api + "/notice/list", p -> {
            if (!pidKnown(p)) {
                return fail(1001, "unknown pid");
            }
            // Sorted by time, "asc" oldest first, anything else newest first; num <= 0 means all.
            JSONArray all = data.optJSONArray("notices");
            List<JSONObject> notices = new ArrayList<>();
            for (int i = 0; all != null && i < all.length(); i++) {
                notices.add(all.getJSONObject(i));
            }
            boolean asc = "asc".equalsIgnoreCase(p.get("sort"));
            notices.sort((a, b) -> asc ? Long.compare(a.optLong("time"), b.optLong("time"))
                    : Long.compare(b.optLong("time"), a.optLong("time")));
            int num = parseInt(p.get("num"));
            if (num > 0 && num < notices.size()) {
                notices = notices.subList(0, num);
            }
            return ok(new JSONArray(notices));
        });
    }

    boolean pidKnown(Map<String, String> p) {
        return p.get("pid") != null && p.get("pid").equals(data.optString("pid"));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ').append(path).append(' ');
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            line.append(line.charAt(line.length() - 1) == ' ' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        requests.add(line.toString().trim());
        if (echo) {
            System.out.println(line.toString().trim());
        }

        int status = 200;
        String answer;
        Route r = routes.get(path);
        if (r == null) {
            status = 404;
            answer = fail(404, "no route " + path);
        } else {
            try {
                answer = r.answer(Collections.unmodifiableMap(params));
            } catch (Exception e) {
                status = 500;
                answer = fail(500, String.valueOf(e));
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code <data file> [port]}: serves until killed and prints every request it gets. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: standin.SdkServer <data file> [port]");
            System.exit(2);
        }
        SdkServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, new File(args[0]));
        server.echo = true;
        System.out.println("SdkServer listening on " + server.url() + " (data " + args[0] + ")");
        System.out.println("Point the SDK at it with -Djysdk.server=" + server.url());
        Thread.currentThread().join();
    }
}
