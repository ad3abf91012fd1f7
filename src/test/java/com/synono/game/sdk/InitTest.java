/*
 * Checks what JYSDK.init passes, from the manifest meta-data and Backend, to BI app info,
 * UMConfigure, ATSDK, Bugly, push registration and the ad config cache. setUp resets JYSDK's
 * static channel and ad cache and JYBI's app info because they outlive a test. The first test runs
 * init with debug and dev mode on and follows a game-login log to the server and to the log. The
 * second blanks JYGAME_PID and checks which steps are skipped and which still run.
 */
package com.synono.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.synono.game.sdk.bi.JYBI;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import standin.SdkServer;
import testsupport.Backend;

/** JYSDK.init against the manifest's meta-data and the stand-in server (Ohayoo's part: OhayooInitTest). */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JYSDK.channel = null;
        JYSDK.adConfigDatas.clear();
        JYBI.appInfo = new HashMap<>();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void initWithEveryMetaDataKeyReachesEachPart() throws Exception {
        SdkServer server = Backend.start();
        JYSDK.setDebug(true);
        // Dev mode stays on in the shared JYSDK instance, so the finally block below turns it off
        // again.
        JYSDK.getInstance().openDev(true);
        JYSDK.getInstance().init(app);

        assertEquals("YOUR_PID", JYBI.appInfo.get("pid"));
        assertEquals("demo", JYBI.appInfo.get("channel"));
        assertEquals("umeng_app_key", UMConfigure.appKey);
        assertEquals("demo", UMConfigure.channel);
        assertEquals("umeng_push_secret", UMConfigure.pushSecret);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        assertEquals("a5f00000000001", ATSDK.appId);
        assertEquals("topon_app_key", ATSDK.appKey);
        assertEquals("bugly_app_id", Bugly.appId);
        assertEquals("demo", Bugly.strategy.getAppChannel());

        Backend.waitFor("push registration", () -> PushAgent.getInstance(app).deviceToken != null);

        // The ad config list is cached by type and key.
        Backend.waitFor("six ad types", () -> JYSDK.adConfigDatas.size() == 6);
        assertEquals(37, JYSDK.adConfigDatas.values().stream().mapToInt(Map::size).sum());
        // Key 1003 is the same ad_type the reward-video preload sends in AdConfigCacheTest.
        JSONObject slot = new JSONObject(JYSDK.adConfigDatas.get("1003").get("reward_video_ksad").getValue());
        assertEquals("610031", slot.getJSONObject("ad_adid_reward_video").getString("ksad"));
        assertEquals("[\"ksad\"]", slot.getJSONArray("ad_sort_reward_video").toString());

        // Debug: JYBI logs what it sends; dev mode goes with every event.
        try {
            JYSDK.sendGameLoginLog();
            Backend.waitFor("game login log", () -> server.requests().stream()
                    .anyMatch(r -> r.startsWith("POST /api/v1/android/bi/game_login ") && r.contains("env=dev")));
            assertTrue(ShadowLog.getLogsForTag("JYSDK").stream().anyMatch(l -> l.msg.startsWith("JYBI上报：game_login")));
        } finally {
            JYSDK.getInstance().openDev(false);
        }
    }

    @Test
    public void emptyPidSkipsBiAndChannelButTheOtherStepsRun() throws Exception {
        SdkServer server = Backend.start();
        // Blanks the pid in the shadow package's meta-data before init, so init skips BI and the
        // channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JYGAME_PID", "");
        JYSDK.getInstance().init(app);

        assertTrue(JYBI.appInfo.isEmpty());
        // With no channel UMConfigure gets none, while its app key is still set.
        assertNull(UMConfigure.channel);
        assertEquals("umeng_app_key", UMConfigure.appKey);
        assertEquals("a5f00000000001", ATSDK.appId);
        // No channel, so Bugly gets the plain init without a strategy.
        assertEquals("bugly_app_id", Bugly.appId);
        assertNull(Bugly.strategy);
        // The config list is still requested, with an empty pid parameter.
        Backend.waitFor("ad config request", () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("POST /api/v1/android/ad/config_list") && r.contains("pid=&")));
    }
}
