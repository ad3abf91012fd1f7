// Stand-in for the SDK maker's backend, sign-in and payment part: it turns a WeChat code or a QQ token
// into the user's profile (from the data file's "profile") and creates pay orders from the request (the
// merchant settings are under "pay"): WeChat prepay parameters, or a signed Alipay order string.
package standin;

import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class AuthRoutes {

    private static final AtomicLong ORDERS = new AtomicLong();

    private AuthRoutes() {
    }

    static void register(SdkServer s) {
        String api = "/api/v1/android";
        s.route(api + "/auth/profile", p -> {
            if (!s.pidKnown(p)) {
                return SdkServer.fail(1001, "unknown pid");
            }
            String platform = String.valueOf(p.get("platform"));
            JSONObject users = s.data().optJSONObject("profile");
            JSONObject user = users == null ? null : users.optJSONObject(platform);
            if (user == null) {
                return SdkServer.fail(2001, "no sign-in for platform " + platform);
            }
            boolean qq = "qq".equals(platform);
            if (qq ? empty(p.get("openid")) || empty(p.get("access_token")) : empty(p.get("code"))) {
                return SdkServer.fail(2002, "missing sign-in credential");
            }
            JSONObject profile = new JSONObject(user.toString());
            if (qq) {
                // The QQ sign-in already named the user.
                profile.put("openid", p.get("openid"));
            }
            return SdkServer.ok(profile);
        });
        s.route(api + "/pay/create_order", p -> {
            if (!s.pidKnown(p)) {
                return SdkServer.fail(1001, "unknown pid");
            }
            String orderId = p.get("order_id");
            double price;
            try {
                price = Double.parseDouble(p.get("price"));
            } catch (RuntimeException e) {
                price = 0;
            }
            if (empty(orderId) || !(price > 0)) {
                return SdkServer.fail(2101, "invalid order");
            }
            JSONObject pay = s.data().optJSONObject("pay");
            String type = "1".equals(p.get("pay_type")) ? "wx" : "2".equals(p.get("pay_type")) ? "alipay" : "";
            JSONObject merchant = pay == null ? null : pay.optJSONObject(type);
            if (merchant == null) {
                return SdkServer.fail(2102, "pay type " + p.get("pay_type") + " not available");
            }
            long ts = System.currentTimeMillis() / 1000;
            if ("wx".equals(type)) {
                Map<String, String> order = new TreeMap<>();
                order.put("partnerid", merchant.getString("partnerid"));
                order.put("prepayid", "wx" + ts + ORDERS.incrementAndGet());
                order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                order.put("timestamp", String.valueOf(ts));
                order.put("package", "Sign=WXPay");
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> e : order.entrySet()) {
                    signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                // The sign is the lowercase MD5 of the sorted pairs, each followed by '&', with
                // the merchant key appended straight after and appid left out; WeChat Pay's own
                // app-pay signing includes appid, appends "&key=" plus the key and upper-cases the
                // MD5.
                order.put("sign", md5(signed + merchant.getString("key")));
                return SdkServer.ok(new JSONObject(order));
            }
            String biz = new JSONObject()
                    .put("out_trade_no", orderId)
                    .put("total_amount", String.format(java.util.Locale.ROOT, "%.2f", price))
                    .put("subject", String.valueOf(p.get("product_name"))).toString();
            // The sign is an MD5 of the unencoded pairs followed by the merchant key, whereas
            // Alipay's app-pay order strings carry an RSA or RSA2 signature and fields such as
            // method, charset and sign_type.
            String unsigned = "app_id=" + merchant.getString("app_id") + "&biz_content=" + biz + "&timestamp=" + ts;
            String orderInfo = "app_id=" + enc(merchant.getString("app_id")) + "&biz_content=" + enc(biz)
                    + "&timestamp=" + ts + "&sign=" + md5(unsigned + merchant.getString("key"));
            return SdkServer.ok(new JSONObject().put("orderInfo", orderInfo));
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String enc(String v) throws Exception {
        return URLEncoder.encode(v, "UTF-8");
    }

    private static String md5(String v) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
