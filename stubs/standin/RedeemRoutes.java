// Stand-in for the game-platform backend's redeem-code endpoints: a code from the data file's
// "redeem.codes" is checked (answered with the code object and its HMAC-SHA256 sign, keyed with the
// user's token + "redeem.sign_key_suffix") and redeemed once.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ss.union.gamecommon.util.SignUtils;
import com.ss.union.sdk.redeemcode.RedeemCodeEncoder;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class RedeemRoutes {

    private RedeemRoutes() {
    }

    static void register(SdkServer s) {
        Set<String> used = ConcurrentHashMap.newKeySet();
        s.route("/gamesdk/redeem_code/verify", p -> {
            JSONObject code = lookup(s, p);
            if (code == null) {
                return SdkServer.fail(4001, "no such code " + p.get("code"));
            }
            if (used.contains(p.get("code"))) {
                return SdkServer.fail(4002, "code already redeemed");
            }
            code.put("timestamp", System.currentTimeMillis() / 1000);
            String key = p.get("token") + s.data().getJSONObject("redeem").optString("sign_key_suffix");
            return SdkServer.ok(new JSONObject().put("code", code).put("sign", sign(key, signedText(code))));
        });
        s.route("/gamesdk/redeem_code/redeem", p -> {
            JSONObject code = lookup(s, p);
            if (code == null) {
                return SdkServer.fail(4001, "no such code " + p.get("code"));
            }
            if (!used.add(p.get("code"))) {
                return SdkServer.fail(4002, "code already redeemed");
            }
            return SdkServer.ok(new JSONObject().put("code", code));
        });
    }

    // A copy of the code's entry with the code itself; null without a token or for an unknown code.
    private static JSONObject lookup(SdkServer s, Map<String, String> p) throws Exception {
        JSONObject redeem = s.data().optJSONObject("redeem");
        JSONObject codes = redeem == null ? null : redeem.optJSONObject("codes");
        String code = p.get("code");
        if (codes == null || code == null || !codes.has(code) || p.get("token") == null) {
            return null;
        }
        return new JSONObject(codes.getJSONObject(code).toString()).put("code", code);
    }

    // Keys in alphabetical order, each value URL-encoded; tools as "count=..&key=..&name=.." joined by ",".
    private static String signedText(JSONObject c) {
        StringBuilder tools = new StringBuilder();
        JSONArray list = c.optJSONArray("tools");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            tools.append(i > 0 ? "," : "").append("count=").append(enc("" + t.optLong("count")))
                    .append("&key=").append(enc(t.optString("key"))).append("&name=").append(enc(t.optString("name")));
        }
        return "code=" + enc(c.optString("code")) + "&expired_at=" + enc("" + c.optLong("expired_at"))
                + "&redemption_package_id=" + enc("" + c.optLong("redemption_package_id"))
                + "&redemption_package_name=" + enc(c.optString("redemption_package_name"))
                + "&started_at=" + enc("" + c.optLong("started_at")) + "&timestamp=" + enc("" + c.optLong("timestamp"))
                + "&tools=" + enc(tools.toString());
    }

    private static String enc(String v) {
        return RedeemCodeEncoder.encode(v);
    }

    private static String sign(String key, String text) throws Exception {
        return SignUtils.sign(key.getBytes(StandardCharsets.UTF_8), text.getBytes(StandardCharsets.UTF_8));
    }
}
