/*
 * Exercises BI reporting and the server queries as game code reaches them through JYSDK, against a
 * local SdkServer that Backend starts and stops around each test. startInitialised runs initJYBi
 * after starting the server, so the requests carry the common app info. Sends and answers arrive
 * on other threads, so the tests wait with Backend.waitFor. They then inspect either the recorded
 * request lines or the strings that the listener factories append to the shared answers list. One
 * test clears JYBI's private pid by reflection to reach the uninitialised state, where each query
 * must fail without contacting the server.
 */
package com.synono.game.sdk.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synono.game.sdk.JYSDK;
import com.synono.game.sdk.listener.FuncStatusListener;
import com.synono.game.sdk.listener.GameNoticeListener;
import com.synono.game.sdk.listener.OnlineConfigListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;
import testsupport.Backend;

/** BI events and the three server queries, as the game calls them through JYSDK. */
@RunWith(RobolectricTestRunner.class)
public class JYBITest {

    /**
     * Every listener built by funcs, config and notices appends here, so the assertions see all
     * callbacks in arrival order; JUnit builds a new test instance, and so a new list, for each
     * test method.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void tearDown() {
        // Stops the server after each test, so the next test starts from its own Backend.start.
        Backend.stop();
    }

    private SdkServer startInitialised() {
        SdkServer server = Backend.start();
        // BI sends and queries made before this call are expected to fail, as
        // beforeInitNothingIsSentAndQueriesFail shows.
        JYSDK.getInstance().initJYBi(RuntimeEnvironment.getApplication());
        return server;
    }

    private List<String> biRequests(SdkServer server) {
        List<String> bi = new ArrayList<>();
        for (String r : server.requests()) {
            // Keeps only BI posts; any other request the server recorded is ignored.
            if (r.startsWith("POST /api/v1/android/bi/")) {
                bi.add(r);
            }
        }
        return bi;
    }

    @Test
    public void everySendPostsItsFieldsWithAppInfo() {
        SdkServer server = startInitialised();
        JYSDK sdk = JYSDK.getInstance();
        sdk.sendLoadingLog("start");
        sdk.sendStageLog("main", 3, "enter");
        sdk.sendLevelLog(7);
        sdk.sendAdLog("banner", 1001, 10);
        JYSDK.sendEvent("open_shop");
        JYSDK.sendEvent("buy", new HashMap<>(Collections.singletonMap("item", "sword")));
        JYSDK.sentry("crash", "error", null);
        JYSDK.sendGameLoginLog();
        JYSDK.sendNoticeAction(2, "click", "open");
        JYSDK.sendErrorLog("js", "fatal", "main.js", 42, "boom");
        JYSDK.sendADTrackLog("login_2_day");
        // Each row is a path fragment followed by field=value fragments that must all appear in
        // one request line. The trailing space ends the path, so /bi/event cannot match a longer
        // path. "platform=&" and "extra=&" check an empty value followed by another field.
        String[][] expected = {
                {"/bi/loading ", "info=start"},
                {"/bi/stage ", "stage_id=3", "type=main", "event=enter"},
                {"/bi/level ", "level=7"},
                {"/bi/ad ", "scene_id=banner", "ad_style=1001", "action=10", "platform=&"},
                {"/bi/event ", "event=open_shop"},
                {"/bi/event ", "event=buy", "params={\"item\":\"sword\"}"},
                {"/bi/sentry ", "event=crash", "level=error", "extra=&"},
                {"/bi/game_login "},
                {"/bi/notice_action ", "notice_id=2", "action=click", "event=open"},
                {"/bi/error ", "file=main.js", "line=42", "message=boom"},
                {"/bi/ad_track ", "event=login_2_day"}};
        // Sends are asynchronous, so this waits until at least as many BI posts have arrived as
        // there are rows before matching them.
        Backend.waitFor("11 BI events", () -> biRequests(server).size() >= expected.length);
        List<String> bi = biRequests(server);
        for (String[] e : expected) {
            boolean found = false;
            for (String r : bi) {
                // Every BI post must also carry the common app info fields with the test
                // configuration's values, plus a trace_id key.
                boolean all = r.contains(e[0]) && r.contains("pid=YOUR_PID") && r.contains("channel=demo")
                        && r.contains("ver=1.2.9") && r.contains("package=com.synono.game.sdk") && r.contains("trace_id=");
                for (int i = 1; i < e.length; i++) {
                    all &= r.contains(e[i]);
                }
                // found is true if any one request line matches every fragment of the row; lines
                // are not paired with rows one to one, so arrival order does not matter.
                found |= all;
            }
            assertTrue(String.join(" ", e) + " in " + bi, found);
        }
    }

    @Test
    public void beforeInitNothingIsSentAndQueriesFail() throws Exception {
        SdkServer server = Backend.start();
        // pid is a private static field of JYBI, so setting it to null resets the uninitialised
        // state even if an earlier test in the same JVM ran initJYBi.
        Field pid = JYBI.class.getDeclaredField("pid");
        pid.setAccessible(true);
        pid.set(null, null);
        JYSDK.sendEvent("early");
        JYSDK.getFuncStatus("share", funcs());
        JYSDK.getOnlineConfig(config());
        JYSDK.pullNotice(1, "asc", notices());
        // The failures still come back through the listeners on other threads, hence the wait for
        // three answers; sendEvent has no callback.
        Backend.waitFor("3 failures", () -> answers.size() == 3);
        // Each query fails with code -1, and the function-status failure also echoes its key; the
        // server must have recorded no request at all, not even the event.
        assertEquals("[fail share -1, fail -1, fail -1]", answers.toString());
        assertEquals(0, server.requests().size());
    }

    @Test
    public void funcStatusOnOffAndUnknown() {
        startInitialised();
        JYSDK.getFuncStatus("share", funcs());
        // Each query waits for its answer before the next one starts, which fixes the order of the
        // answers list.
        Backend.waitFor("share", () -> answers.size() == 1);
        JYSDK.getFuncStatus("rank", funcs());
        Backend.waitFor("rank", () -> answers.size() == 2);
        JYSDK.getFuncStatus("nope", funcs());
        Backend.waitFor("nope", () -> answers.size() == 3);
        // share answers true and rank false from the server's data, while an unknown key fails
        // with code 1004 instead of answering false.
        assertEquals("[share true, rank false, fail nope 1004]", answers.toString());
    }

    @Test
    public void onlineConfigAndNoticesHonouringNumAndSort() throws Exception {
        SdkServer server = startInitialised();
        JYSDK.getOnlineConfig(config());
        Backend.waitFor("config", () -> answers.size() == 1);
        // The config string must equal the server's online_config object; both sides are parsed
        // into JSONObject and serialised before comparing.
        assertEquals(server.data().getJSONObject("online_config").toString(), new JSONObject(answers.get(0)).toString());
        JYSDK.pullNotice(2, "asc", notices());
        Backend.waitFor("2 oldest", () -> answers.size() == 2);
        JYSDK.pullNotice(0, "desc", notices());
        Backend.waitFor("all newest first", () -> answers.size() == 3);
        // With num 2 and asc, the two oldest ids come back; num 0 with desc returns all three,
        // newest first.
        assertEquals("[1, 2]", ids(answers.get(1)));
        assertEquals("[3, 2, 1]", ids(answers.get(2)));
    }

    /**
     * Reduces a notice array to its ids, e.g. [{"id":1},{"id":2}] gives "[1, 2]", so the
     * assertions ignore the other notice fields.
     */
    private static String ids(String notices) throws Exception {
        JSONArray a = new JSONArray(notices);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            ids.add(a.getJSONObject(i).getInt("id"));
        }
        return ids.toString();
    }

    private FuncStatusListener funcs() {
        return new FuncStatusListener() {
            @Override
            public void onSuccess(String key, boolean funcStatus) {
                answers.add(key + " " + funcStatus);
            }

            @Override
            public void onFailure(String key, int code, String msg) {
                // Failure entries keep the key and code but drop msg, so the assertions do not
                // depend on the server's wording.
                answers.add("fail " + key + " " + code);
            }
        };
    }

    private OnlineConfigListener config() {
        return new OnlineConfigListener() {
            @Override
            public void onSuccess(String config) {
                answers.add(config);
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("fail " + code);
            }
        };
    }

    private GameNoticeListener notices() {
        return new GameNoticeListener() {
            @Override
            public void onSuccess(String notices) {
                answers.add(notices);
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("fail " + code);
            }
        };
    }
}
