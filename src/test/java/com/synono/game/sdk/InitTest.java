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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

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
    public void initWithEveryMetaDataKeyReachesEachPart() {
        Backend.start();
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
        Backend.waitFor("ad config list", () -> !JYSDK.adConfigDatas.isEmpty());
        assertTrue(JYSDK.adConfigDatas.get("1001").get("banner").getValue().contains("ad_sort_banner"));
    }

    @Test
    public void emptyPidSkipsBiAndChannelButTheOtherStepsRun() throws Exception {
        SdkServer server = Backend.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JYGAME_PID", "");
        JYSDK.getInstance().init(app);

        assertTrue(JYBI.appInfo.isEmpty());
        assertNull(UMConfigure.channel);
        assertEquals("umeng_app_key", UMConfigure.appKey);
        assertEquals("a5f00000000001", ATSDK.appId);
        // No channel, so Bugly gets the plain init without a strategy.
        assertEquals("bugly_app_id", Bugly.appId);
        assertNull(Bugly.strategy);
        Backend.waitFor("ad config request", () -> server.requests().stream()
                .anyMatch(r -> r.startsWith("POST /api/v1/android/ad/config_list") && r.contains("pid=&")));
    }
}
