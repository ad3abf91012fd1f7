/*
 * Exercises the redeem-code requests against Backend. verify sets a current user when given a
 * token and sends a RedeemCodeVerifyRequest with a fixed code and token. It captures the parsed
 * response through an overridden handleResult and the outcome through the callback, then waits for
 * the callback. The tests compare the default server data with one whose sign key suffix is
 * changed, and a request with no current user. The last test sends a RedeemCodeRequest with a null
 * callback and reads only its handled result.
 */
package com.ss.union.sdk.redeemcode.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.gamecommon.network.callback.RequestCallback;
import com.ss.union.gamecommon.network.model.BaseResult;
import com.ss.union.gamecommon.network.model.RequestMetaArgs;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.AppData;
import com.ss.union.sdk.redeemcode.response.RedeemCodeResponse;
import com.ss.union.sdk.redeemcode.response.RedeemCodeVerifyResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import testsupport.Backend;

/** Redeem codes at the stand-in server: a check passes only with a matching sign; a redeem is handled. */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeVerifyRequestTest {

    /**
     * One-element arrays let the anonymous request and callback store results that the test reads
     * after waiting.
     */
    private final RedeemCodeVerifyResponse[] handled = new RedeemCodeVerifyResponse[1];
    private final Boolean[] succeeded = new Boolean[1];

    @After
    public void tearDown() {
        Backend.stop();
        // Clears the current user so one test's token does not carry into the next.
        AppData.getInstance().setCurrentUser(null);
    }

    private RedeemCodeVerifyResponse verify(String userToken) {
        // A null token leaves whatever user is current; the refusal test clears it first so the
        // request goes out with no user.
        if (userToken != null) {
            User user = new User();
            user.token = userToken;
            AppData.getInstance().setCurrentUser(user);
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", "GIFT2026");
        params.put("token", "token-1");
        RequestMetaArgs args = new RequestMetaArgs("https://gsdk.vendor.example/gamesdk/redeem_code/verify", params);
        // Both slots are reset before each request, so a second call cannot pass the wait on the
        // previous answer.
        handled[0] = null;
        succeeded[0] = null;
        new RedeemCodeVerifyRequest(RuntimeEnvironment.getApplication(), args, new RequestCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                succeeded[0] = true;
            }

            @Override
            public void onFailure(BaseResult result) {
                succeeded[0] = false;
            }
        }) {
            @Override
            public void handleResult(RedeemCodeVerifyResponse result) {
                handled[0] = result;
            }
        }.execute();
        // Waits on succeeded, which either callback sets; handled is read afterwards, so the test
        // relies on handleResult having run by then.
        Backend.waitFor("redeem verify answer", () -> succeeded[0] != null);
        return handled[0];
    }

    @Test
    public void aMatchingSignPassesWithTheCode() throws Exception {
        Backend.start();
        RedeemCodeVerifyResponse result = verify("token-1");

        assertTrue(succeeded[0]);
        assertEquals(0, result.code);
        JSONObject code = new JSONObject(result.codeJson);
        assertEquals("GIFT2026", code.getString("code"));
        // The package id and the second tool's name come from Backend's sample data for this code.
        assertEquals(1001, code.getLong("redemption_package_id"));
        assertEquals("体力 x5", code.getJSONArray("tools").getJSONObject(1).getString("name"));
    }

    @Test
    public void aWrongSignOrNoUserIsRefused() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Backend.SAMPLE_DATA.toPath()), "UTF-8"));
        // Changing the sign key suffix makes the server's sign no longer match, so the check fails
        // with -2 even though the response body was parsed.
        data.getJSONObject("redeem").put("sign_key_suffix", "another-suffix");
        Backend.start(data.toString());
        RedeemCodeVerifyResponse result = verify("token-1");
        assertEquals(false, succeeded[0]);
        assertEquals(-2, result.code);
        // parseResponse ran before the check, so the code is still there to inspect.
        assertTrue(result.codeJson.contains("GIFT2026"));

        AppData.getInstance().setCurrentUser(null);
        // With no current user, the check also ends in -2.
        assertEquals(-2, verify(null).code);
    }

    @Test
    public void aRedeemIsSentAndItsResultHandled() {
        Backend.start();
        Map<String, String> params = new HashMap<>();
        params.put("code", "GIFT2026");
        params.put("token", "token-1");
        final RedeemCodeResponse[] redeemed = new RedeemCodeResponse[1];
        // The callback is null here, so the wait polls the handled result instead of a callback
        // flag.
        new RedeemCodeRequest(RuntimeEnvironment.getApplication(),
                new RequestMetaArgs("https://gsdk.vendor.example/gamesdk/redeem_code/redeem", params), null) {
            @Override
            public void handleResult(RedeemCodeResponse result) {
                redeemed[0] = result;
            }
        }.execute();
        Backend.waitFor("redeem answer", () -> redeemed[0] != null);
        assertEquals(0, redeemed[0].code);
    }
}
