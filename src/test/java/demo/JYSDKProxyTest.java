/*
 * Tests the JYSDKProxy static bridge that the game's JavaScript calls, with demo.MainActivity set
 * up under Robolectric and a local SdkServer answering. Results reach the test three ways:
 * callbacks to JavaScript recorded in ExportJavaFunction.calls, log lines under the JYSDKProxy tag
 * read through ShadowLog, and the request lines the server keeps. setUp clears the callback record
 * and waits until the ad config list holds key 1003. The SDK answers from other threads, so checks
 * wait through Backend.waitFor. View changes are checked only after a test idles the main looper.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.synono.game.sdk.JYSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;
import testsupport.Backend;

/** The bridge the game's JavaScript calls, through demo.MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JYSDKProxyTest {

    private SdkServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // The calls list is static, so entries from an earlier test would otherwise show up in
        // callbacks().
        ExportJavaFunction.calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test starts only after the ad config list has been loaded into
        // JYSDK.adConfigDatas, so the ad tests do not race that load.
        Backend.waitFor("the ad config list", () -> JYSDK.adConfigDatas.containsKey("1003"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void identityCallbacksGoBackToJs() {
        // getDeviceID answers with AppLog's device id, so the test waits until that id is non-null
        // before calling.
        Backend.waitFor("the device id", () -> AppLog.getDid() != null);
        JYSDKProxy.login();
        JYSDKProxy.getChannelID();
        JYSDKProxy.getPid();
        JYSDKProxy.getDeviceID();
        String uuid = JYSDK.getInstance().getUUID(activity);
        assertFalse(uuid.isEmpty());
        // Each callback string is the JS method name and its value; login answers with the same
        // UUID that getUUID gives, and the list order must match the call order.
        assertEquals(Arrays.asList("login " + uuid, "getChannelID taptap", "getPid YOUR_PID",
                "getDeviceID " + AppLog.getDid()), callbacks());
    }

    @Test
    public void closeBgHidesTheSplashBackground() {
        assertEquals(View.VISIBLE, MainActivity.splash_container.getVisibility());
        JYSDKProxy.closeBg();
        // The visibility is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, MainActivity.splash_container.getVisibility());
    }

    @Test
    public void rewardVideoAnswersZeroOnceAfterTheRewardAndSixOnAnError() {
        JYSDKProxy.preLoadVideo("reward_video");
        // logged() matches these texts by substring against the messages JYSDKProxy logs for each
        // ad event.
        Backend.waitFor("the preload", () -> logged("预加载激励视频广告成功"));
        JYSDKProxy.showVideo("reward_video");
        Backend.waitFor("the close", () -> logged("showVideo:onClose"));
        // Comparing against a one-element list requires exactly one callback, value 0, for a
        // rewarded video, and rules out a second one such as 4 after the close.
        assertEquals(Arrays.asList("showVideo 0"), callbacks());   // no 4 after the rewarded close

        ExportJavaFunction.calls.clear();
        // An unknown slot must end in a single callback with value 6.
        JYSDKProxy.showVideo("no_such_slot");
        Backend.waitFor("the error", () -> !callbacks().isEmpty());
        assertEquals(Arrays.asList("showVideo 6"), callbacks());
    }

    @Test
    public void bannerPreloadsShowsInTheContainerAndHides() {
        JYSDKProxy.preLoadBanner("banner");
        Backend.waitFor("the preload", () -> logged("预加载Banner广告成功"));
        JYSDKProxy.showBanner("banner");
        Backend.waitFor("the banner", () -> logged("showBanner:onShow"));
        assertTrue(MainActivity.banner_container.getChildCount() > 0);
        JYSDKProxy.hideBanner("banner");
        // Runs the hide work queued on the main looper before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the manager hides a container that keeps its banner, and empties any other
        assertTrue(MainActivity.banner_container.getVisibility() == View.GONE
                || MainActivity.banner_container.getChildCount() == 0);
    }

    @Test
    public void fullScreenVideoAndInterstitialRunToTheirClose() {
        JYSDKProxy.showFullScreenVideo("fullscreen_video");
        Backend.waitFor("the full-screen close", () -> logged("showFullScreenVideo onClose"));
        JYSDKProxy.preLoadInteractionExpress("interaction");
        Backend.waitFor("the interstitial preload", () -> logged("预加载插屏广告成功"));
        JYSDKProxy.showInteractionExpress("interaction");
        Backend.waitFor("the interstitial close", () -> logged("showInteractionExpress onClose"));
        // onShow must have been logged before the close, and neither ad in this test may log an
        // onError.
        assertTrue(logged("showInteractionExpress onShow"));
        assertFalse(logged("onError"));
    }

    @Test
    public void sendEventIsBareWithoutValueAndCarriesValueAndValue1() throws Exception {
        // An empty value sends no params at all, even when value1 is given; a non-empty value
        // sends params as JSON with value and, when it is non-empty, value1.
        JYSDKProxy.sendEvent("bare", "", "dropped");
        JYSDKProxy.sendEvent("one", "3", "");
        JYSDKProxy.sendEvent("two", "3", "x");
        // request() waits for the matching post, so these checks do not race the asynchronous
        // sends.
        assertFalse(request("/bi/event", "event", "bare").containsKey("params"));
        JSONObject one = new JSONObject(request("/bi/event", "event", "one").get("params"));
        assertEquals("3", one.getString("value"));
        assertFalse(one.has("value1"));
        JSONObject two = new JSONObject(request("/bi/event", "event", "two").get("params"));
        assertEquals("3", two.getString("value"));
        assertEquals("x", two.getString("value1"));
    }

    @Test
    public void loadingStageGameLoginAndNextDaySignReachBi() {
        JYSDKProxy.sendLoadingLog("start");
        // The second argument becomes stage_id and the third the event, as the check below shows.
        JYSDKProxy.sendStageLog("enter", "12", "win");
        JYSDKProxy.sendGameLoginLog();
        JYSDKProxy.nextDaySign();
        // Called only for its wait; the returned fields are not checked.
        request("/bi/loading", "info", "start");
        assertEquals("win", request("/bi/stage", "stage_id", "12").get("event"));
        request("/bi/game_login", "pid", "YOUR_PID");
        request("/bi/ad_track", "event", "login_2_day");
        // a level that is not a number throws to the caller
        assertThrows(NumberFormatException.class, () -> JYSDKProxy.sendStageLog("enter", "twelve", ""));
    }

    @Test
    public void sentrySendsItsExtraAndDropsBadJson() throws Exception {
        // Extra that is not JSON is dropped inside sentry without throwing, and no request goes
        // out for it; the loop at the end checks that.
        JYSDKProxy.sentry("bad", "error", "not json");   // caught, nothing sent
        JYSDKProxy.sentry("crash", "error", "{\"scene\":\"boss\"}");
        Map<String, String> sent = request("/bi/sentry", "event", "crash");
        assertEquals("error", sent.get("level"));
        // The extra field is a JSON object that wraps the game's parsed object under an "extra"
        // key, so scene sits one level down.
        assertEquals("boss", new JSONObject(sent.get("extra")).getJSONObject("extra").getString("scene"));
        for (String r : server.requests()) {
            assertFalse(r, r.contains("event=bad"));
        }
    }

    @Test
    public void getFuncStatusAnswersTheSwitchAndFalseOnFailure() {
        // A failed query still answers JS, with false, and logs the failure text that the second
        // wait looks for.
        JYSDKProxy.getFuncStatus("share");
        Backend.waitFor("the switch", () -> !callbacks().isEmpty());
        JYSDKProxy.getFuncStatus("no_such_switch");
        Backend.waitFor("the failure", () -> logged("获取功能开关失败"));
        assertEquals(Arrays.asList("getFuncStatus true", "getFuncStatus false"), callbacks());
    }

    // ---- helpers ----

    private static List<String> callbacks() {
        List<String> out = new ArrayList<>();
        // Copies under the list's own lock because callbacks can arrive from other threads, and
        // the copy gives the assertions a stable snapshot.
        synchronized (ExportJavaFunction.calls) {
            for (ExportJavaFunction.Call c : ExportJavaFunction.calls) {
                out.add(c.toString());
            }
        }
        return out;
    }

    private static boolean logged(String text) {
        // Only the JYSDKProxy tag is searched; text logged under other tags does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JYSDKProxy")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a POST to the API path whose field key has the value; returns its fields. */
    private Map<String, String> request(String path, String key, String value) {
        // A one-element array lets the lambda hand the matched fields out, since captured locals
        // must be effectively final.
        Map<String, String>[] found = new Map[1];
        Backend.waitFor(path + " " + key + "=" + value, () -> {
            for (String r : server.requests()) {
                // A request line splits into method, path and the &-joined field string; a request
                // with no fields has only two parts.
                String[] parts = r.split(" ", 3);
                if (parts[1].endsWith(path)) {
                    Map<String, String> fields = new HashMap<>();
                    for (String pair : parts.length > 2 ? parts[2].split("&") : new String[0]) {
                        int eq = pair.indexOf('=');
                        // Values are taken as they appear in the request line, without URL
                        // decoding.
                        fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                    // Matching on one field picks the right post when several share a path, e.g.
                    // the events bare, one and two.
                    if (value.equals(fields.get(key))) {
                        found[0] = fields;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }
}
