/*
 * Checks how JYSDK.init sets up GameSdk from the manifest meta-data: the ids built from the Ohayoo
 * app id, the channel, the config names and privacy dates. It also checks the device id that comes
 * back asynchronously and is handed to GameProtect, and the common parameters added to request
 * URLs. metaData returns the Bundle init reads, so the date test writes to it before calling init.
 * The last test checks chat-content verification after init.
 */
package com.synono.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.bytedance.gameprotect.GameProtect;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.sdk.article.base.GameProtectHelper;
import com.ss.union.sdk.protect.ProtectReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

/** The Ohayoo part of JYSDK.init: LGSDK builds GameSdk (AdsSdkBase) from the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class OhayooInitTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts a new server here and stops it in tearDown.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void initReachesGameSdkWithTheIdsOfItsAppId() {
        JYSDK.getInstance().init(app);

        GameSdk sdk = GameSdk.getInstance();
        // Each id below is derived from the single Ohayoo app id in the meta-data.
        assertEquals("220001", sdk.getApAppId());
        assertEquals("tt220000", sdk.getTtAppIdPublic());
        assertEquals("aw220000", sdk.getDyAppId());
        assertEquals("dp220000", sdk.getDouyinPlatformAppId());
        assertEquals("220000", sdk.getLocalAppId());
        // The local app id is also stored in the SDK's preferences under local_appID.
        assertEquals("220000", sdk.getPrefs().getString("local_appID", null));
        assertEquals("demo", sdk.getApChannel());
        assertTrue(sdk.isAdInitialized());
        LGConfig config = sdk.getConfig();
        assertEquals("JYSDK Demo", config.getAd_appName());
        assertEquals("Demo Company", config.getAppCompanyName());
        assertEquals(2026, config.getPrivacyTimeEffective().getYear());
        // Only the year and day of the default effective date are asserted.
        assertEquals(2, config.getPrivacyTimeEffective().getDay());

        // The device id comes back through onIdLoad, which hands it to game protection.
        Backend.waitFor("onIdLoad", () -> AppLog.getDid().equals(GameProtect.getDid()));
        // Waiting for the two device ids to match first means the onIdLoad hand-off has run before
        // the remaining ids are compared.
        assertNotNull(AppLog.getDid());
        assertEquals(AppLog.getDid(), sdk.getDeviceId());
        assertEquals(AppLog.getIid(), GameProtect.getIid());
        assertEquals("220001", GameProtect.getConfig().appId);
        assertTrue(GameProtect.getConfig().accountless);
        // NetConfig's app id is compared with the raw meta-data value instead of a literal.
        assertEquals(metaData().getString("JYGAME_OHAYOO_APPID"), NetConfig.getAppId());

        // addRequestParans adds the parsed ids to every common request.
        String url = NetworkUtils.addCommonParams("https://gsdk.vendor.example/x", true, false);
        // The douyin client key, client key and SDK version must appear together in this order in
        // the query.
        assertTrue(url, url.contains("client_key_douyin=aw220000&client_key=tt220000&sdk_version=1681"));
        assertTrue(url, url.contains("device_id=" + AppLog.getDid()));
        assertTrue(url, url.contains("package=" + app.getPackageName()));
    }

    @Test
    public void privacyDatesAreReadAsYearMonthDayAndABadPartZeroesTheRest() {
        // 7.8.9 reads as year 7, month 8, day 9; in 7.x.9 the month part fails, so month and day
        // both become 0 while year 7 is kept.
        metaData().putString("JYGAME_OHAYOO_PRIVACYTIME_UPDATE", "7.8.9");
        metaData().putString("JYGAME_OHAYOO_PRIVACYTIME_EFFECTIVE", "7.x.9");
        JYSDK.getInstance().init(app);

        LGConfig config = GameSdk.getInstance().getConfig();
        assertEquals(7, config.getPrivacyTimeUpdate().getYear());
        assertEquals(8, config.getPrivacyTimeUpdate().getMonth());
        assertEquals(9, config.getPrivacyTimeUpdate().getDay());
        assertEquals(7, config.getPrivacyTimeEffective().getYear());
        assertEquals(0, config.getPrivacyTimeEffective().getMonth());
        assertEquals(0, config.getPrivacyTimeEffective().getDay());
    }

    @Test
    public void verifyChatContent2PassesPlainChatAndFlagsContactDetails() {
        JYSDK.getInstance().init(app);

        // Plain chat scores 0 and a line with contact details scores 1. ProtectReporter keeps the
        // last result and the app name taken from the config.
        assertEquals(0, GameProtectHelper.verifyChatContent2("一起打副本吗"));
        assertEquals(0, ProtectReporter.getLastVerifyResult());
        assertEquals(1, GameProtectHelper.verifyChatContent2("加我 13800001111"));
        assertEquals(1, ProtectReporter.getLastVerifyResult());
        assertEquals("JYSDK Demo", ProtectReporter.getAppName());
    }
}
