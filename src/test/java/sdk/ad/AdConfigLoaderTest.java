/*
 * Checks the single-slot request that AdConfigLoader.requestAdConfig posts to the ad config path:
 * the pid and slot fields, how JYBI.appInfo is merged into them, and the sign. The test swaps in
 * its own appInfo map and waits for any of the three callbacks. It then finds the post in the
 * server's request log, URL-decodes its fields and recomputes the expected MD5 sign. JYBI.appInfo
 * is static, so the original map is saved when the test instance is built and restored after the
 * test.
 */
package sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synono.game.sdk.bi.JYBI;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.net.HttpClient;
import standin.SdkServer;
import testsupport.Backend;

/** The one-slot config request: its fields, the appInfo merge order and its sign. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {

    /**
     * Captured when the test instance is built, before the test replaces the map.
     */
    private Map<String, String> savedAppInfo = JYBI.appInfo;

    @After
    public void tearDown() {
        JYBI.appInfo = savedAppInfo;
        Backend.stop();
    }

    @Test
    public void slotRequestIsSignedOverPidSaltAndSeconds() throws Exception {
        SdkServer server = Backend.start();
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("ad_type", "9999");   // app info may replace ad_type ...
        appInfo.put("t", "1");            // ... but never t or sign
        appInfo.put("package", "com.example.game");
        JYBI.appInfo = appInfo;
        final boolean[] answered = new boolean[1];
        // Read before the call, so the t that is sent can be bounded in seconds from both sides.
        long before = System.currentTimeMillis() / 1000;
        AdConfigLoader.getInstance().requestAdConfig("pid-1", "slot-1", 1001, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                answered[0] = true;
            }

            @Override
            public void onFailure(String errorData, java.io.IOException e) {
                answered[0] = true;
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                answered[0] = true;
            }
        });
        // Any of the three callbacks counts, because the assertions below look at the request, not
        // the answer.
        Backend.waitFor("ad config answer", () -> answered[0]);

        String request = null;
        for (String r : server.requests()) {
            if (r.startsWith("POST /api/v1/android/ad/config ")) {
                request = r;
            }
        }
        Map<String, String> fields = new HashMap<>();
        // The fields start after the second space; starting the search at index 5 skips "POST ",
        // so indexOf finds the space that ends the path.
        for (String pair : request.substring(request.indexOf(' ', 5) + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            // A field with no = gets an empty value instead of failing.
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        assertEquals("pid-1", fields.get("pid"));
        assertEquals("slot-1", fields.get("ad_pos"));
        // 9999 shows that the appInfo entry overrides the ad_type that came with the call, 1001.
        assertEquals("9999", fields.get("ad_type"));
        assertEquals("com.example.game", fields.get("package"));
        long t = Long.parseLong(fields.get("t"));
        // t must lie between the seconds read before and after the request, so appInfo's t of 1
        // cannot have won.
        assertTrue("t is the time in seconds", t >= before && t <= System.currentTimeMillis() / 1000);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("pid-1" + "SIGN_SALT_PLACEHOLDER" + t).getBytes(StandardCharsets.UTF_8));
        // The sign is the MD5 of pid, the salt string and t joined, as 32 lowercase hex digits;
        // %032x keeps the leading zeros that a plain hex conversion would drop.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), fields.get("sign"));
    }
}
