/*
 * Runs JYSDK's sign-in, share, mini-program and payment calls against Backend and the provider
 * classes, with one Heard object as every listener. Heard appends one line of text per callback;
 * hear waits for a given count and returns a copy, so tests assert answers by position. request
 * polls the server's recorded requests for a POST to a path containing all the given parts,
 * checking the BI logs and API calls each action sends. setPaid flips a private static paid flag
 * in WXAPI and PayTask by reflection, and tearDown resets it.
 */
package com.synono.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.synono.game.sdk.auth.entity.AlipayOrderEntity;
import com.synono.game.sdk.auth.entity.PayOrderData;
import com.synono.game.sdk.auth.entity.WXPayOrderEntity;
import com.synono.game.sdk.listener.LoginListener;
import com.synono.game.sdk.listener.OpenMiniProgramListener;
import com.synono.game.sdk.listener.PayListener;
import com.synono.game.sdk.listener.ShareListener;
import com.tencent.mm.opensdk.openapi.WXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.game.impl.auth.provider.ProviderRegistry;
import standin.SdkServer;
import testsupport.Backend;

/** Sign-in, share, mini program and pay through JYSDK against the stand-in server and provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class JYSDKAuthTest {

    private SdkServer server;
    private Activity activity;
    /**
     * The singleton is shared by every test; setUp re-initialises it against a newly started
     * server.
     */
    private final JYSDK sdk = JYSDK.getInstance();
    private final Heard heard = new Heard();

    /** Every listener answer, in order, as text. */
    static class Heard extends ArrayList<String> implements LoginListener, ShareListener, OpenMiniProgramListener, PayListener {
        public void onSuccess(Bundle b) {
            // The six profile fields are joined with spaces, so a missing field shows as null in
            // the line.
            add("login " + b.getString("openid") + " " + b.getString("unionid") + " " + b.getString("nickname") + " "
                    + b.getString("sex") + " " + b.getString("city") + " " + b.getString("headimgurl"));
        }
        public void onSuccess(String extMsg) {
            add("mini " + extMsg);
        }
        public void onSuccess() {
            add("success");
        }
        public void onFailure(int code, String msg) {
            add("failure " + code + " " + msg);
        }
        public void onCancel() {
            add("cancel");
        }
    }

    @Before
    public void setUp() {
        // The server must be running before init, since init sends requests to it.
        server = Backend.start();
        sdk.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the flag before the server stops, leaving both payment classes unpaid for the
        // next test.
        setPaid(false);
        Backend.stop();
    }

    // Only tests may make the billing stand-ins pay.
    private static void setPaid(boolean paid) throws Exception {
        for (Class<?> c : Arrays.asList(WXAPI.class, PayTask.class)) {
            // The field is static, so setBoolean takes null as the target; getDeclaredField throws
            // if a class lacks the field.
            Field f = c.getDeclaredField("paid");
            f.setAccessible(true);
            f.setBoolean(null, paid);
        }
    }

    private List<String> hear(int n) {
        Backend.waitFor(n + " answers", () -> heard.size() >= n);
        // Returns a copy, so later answers cannot change a list the test already holds.
        return new ArrayList<>(heard);
    }

    private String request(String path, String... parts) {
        // Searches twice, once to wait and once to return the match; the first matching request in
        // recorded order wins.
        Backend.waitFor(path, () -> find(path, parts) != null);
        return find(path, parts);
    }

    private String find(String path, String... parts) {
        for (String r : server.requests()) {
            // The trailing space after the path stops bi/login from also matching bi/login_fail.
            if (r.startsWith("POST /api/v1/android/" + path + " ") && Arrays.stream(parts).allMatch(r::contains)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void signInDeliversProfileAndSendsLoginLog() {
        sdk.login(activity, heard);
        assertEquals("login oWx0000000000000000000001 uWx0000000000000000000001 Player One 1 Shenzhen "
                + "https://img.vendor.example/head/1.png", hear(1).get(0));
        request("bi/login", "nickname=Player One", "openid=oWx0000000000000000000001");
        // The WeChat profile request carries a code.
        assertTrue(request("auth/profile", "platform=wx").contains("code="));

        sdk.loginWX(activity, heard);
        // login and loginWX must yield the same profile line.
        assertEquals(heard.get(0), hear(2).get(1));

        sdk.loginQQ(activity, heard);
        String qq = hear(3).get(2);
        // The QQ openid is 32 upper-case hex characters rather than a fixed value, so it is
        // matched by pattern and then cut from the line to find its requests.
        assertTrue(qq, qq.matches("login [0-9A-F]{32} uQq0000000000000000000001 Player Two 2 Hangzhou \\S+"));
        String openid = qq.split(" ")[1];
        // The QQ profile request carries an access token rather than a code.
        assertTrue(request("auth/profile", "platform=qq", "openid=" + openid).contains("access_token="));
        request("bi/login", "nickname=Player Two", "openid=" + openid);
    }

    @Test
    public void failedSignInReachesOnFailureAndFailLog() {
        // Removing the profile data makes the server refuse sign-in with 2001, which also goes out
        // as a login_fail log.
        server.data().remove("profile");
        sdk.loginWX(activity, heard);
        assertEquals("failure 2001 no sign-in for platform wx", hear(1).get(0));
        request("bi/login_fail", "code=2001");

        // No app id: the request never reaches the provider.
        ProviderRegistry.getInstance().setQqAppId("");
        // The empty app id fails locally with -1, and the failure is still logged.
        sdk.loginQQ(activity, heard);
        assertEquals("failure -1 QQ AppId为空", hear(2).get(1));
        request("bi/login_fail", "code=-1");
    }

    @Test
    public void sharesAndMiniProgramSucceed() {
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        sdk.shareWX(activity, "Title", thumb, "Text", "https://game.example/s", heard);
        sdk.shareWXTimeLine(activity, "Title", thumb, "Text", "https://game.example/s", heard);
        sdk.shareQQ(activity, "Title", "Text", "https://game.example/i.png", "https://game.example/s", "Game", heard);
        sdk.shareQQZone(activity, "Title", "Text", "https://game.example/i.png", "https://game.example/s", "Game", heard);
        // All four shares answer through the no-argument onSuccess.
        assertEquals(Arrays.asList("success", "success", "success", "success"), hear(4));

        sdk.openWXMiniProgram(activity, "gh_0001", "pages/index?from=game", heard);
        // The mini-program answer is JSON text of user name and path, with the slash escaped.
        assertEquals("mini {\"userName\":\"gh_0001\",\"path\":\"pages\\/index?from=game\"}", hear(5).get(4));
    }

    @Test
    public void payFromOrderDataEndsUnpaidUnlessSwitchedToPaid() throws Exception {
        sdk.payByWX(activity, new PayOrderData("order-1", "Gems", 6.0), heard);
        sdk.payByAlipay(activity, new PayOrderData("order-2", "Coins", 12.5), heard);
        // Unpaid, both payments answer -1 with the same message and are logged with status 3002;
        // only the WeChat order is checked for a create_order request.
        assertEquals(Arrays.asList("failure -1 订单取消", "failure -1 订单取消"), hear(2));
        request("pay/create_order", "order_id=order-1", "pay_type=1");
        request("bi/pay", "order_id=order-1", "pay_type=1", "status=3002");
        request("bi/pay", "order_id=order-2", "pay_type=2", "status=3002", "price=12.5");

        setPaid(true);
        sdk.payByWX(activity, new PayOrderData("order-3", "Gems", 6.0), heard);
        sdk.payByAlipay(activity, new PayOrderData("order-4", "Coins", 12.5), heard);
        // With paid switched on, the same calls end in success and are logged with status 3001.
        assertEquals(Arrays.asList("success", "success"), hear(4).subList(2, 4));
        request("bi/pay", "order_id=order-3", "pay_type=1", "status=3001");
        request("bi/pay", "order_id=order-4", "pay_type=2", "status=3001");
    }

    @Test
    public void payErrorsReachOnFailure() {
        // The server refuses an order without a price; no payment starts.
        sdk.payByWX(activity, new PayOrderData("order-5", "Gems", 0), heard);
        assertEquals("failure 2101 invalid order", hear(1).get(0));

        // The overloads that take an entity fail at once with -1 when it is null.
        sdk.payByWX(activity, "order-6", "Gems", 6.0, (WXPayOrderEntity) null, heard);
        sdk.payByAlipay(activity, "order-7", "Coins", 1.0, (AlipayOrderEntity) null, heard);
        assertEquals(Arrays.asList("failure -1 支付实体不能为null", "failure -1 支付实体不能为null"), hear(3).subList(1, 3));

        // A ready entity without prepay parameters is refused by WeChat: a failure, logged as 3003.
        sdk.payByWX(activity, "order-8", "Gems", 6.0, new WXPayOrderEntity(), heard);
        assertEquals("failure -1 微信请求参数错误", hear(4).get(3));
        request("bi/pay", "order_id=order-8", "status=3003");
    }
}
