// Stand-in for the upgrade backend that the Bugly upgrade module (Beta) asks: answers the app's
// upgrade strategy from the data's "upgrade" key and serves the APK files it names, one base64
// chunk (form fields offset and length) per request.
package standin;

import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

public class UpgradeRoutes {

    /**
     * data "upgrade": {"appId": the app id the strategy is for, "strategy": {title, versionName,
     * versionCode, publishTime, newFeature, upgradeType, apkUrl}, "files": {path: file text}}.
     * The strategy's fileSize is the size of the file its apkUrl names.
     */
    static void register(SdkServer s) {
        final JSONObject upgrade = s.data().optJSONObject("upgrade");
        s.route("/beta/strategy", p -> {
            if (upgrade == null || !upgrade.optString("appId").equals(p.get("appId"))) {
                return SdkServer.fail(2001, "unknown app " + p.get("appId"));
            }
            JSONObject strategy = upgrade.optJSONObject("strategy");
            if (strategy == null) {
                return SdkServer.ok(null);
            }
            strategy = new JSONObject(strategy.toString());
            byte[] apk = file(upgrade, new URL(strategy.getString("apkUrl")).getPath());
            if (apk != null) {
                strategy.put("fileSize", apk.length);
            }
            return SdkServer.ok(strategy);
        });
        JSONObject files = upgrade == null ? null : upgrade.optJSONObject("files");
        for (Iterator<String> it = files == null ? null : files.keys(); it != null && it.hasNext(); ) {
            final String path = it.next();
            s.route(path, p -> {
                byte[] apk = file(upgrade, path);
                int offset = Math.min(Integer.parseInt(p.get("offset")), apk.length);
                int end = Math.min(offset + Integer.parseInt(p.get("length")), apk.length);
                byte[] chunk = new byte[end - offset];
                System.arraycopy(apk, offset, chunk, 0, chunk.length);
                return Base64.getEncoder().encodeToString(chunk);
            });
        }
    }

    private static byte[] file(JSONObject upgrade, String path) {
        JSONObject files = upgrade.optJSONObject("files");
        return files == null || !files.has(path) ? null : files.optString(path).getBytes(StandardCharsets.UTF_8);
    }
}
