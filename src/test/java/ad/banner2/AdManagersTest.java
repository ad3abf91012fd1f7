package ad.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.synono.game.sdk.JYSDK;
import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.BannerListener;
import com.synono.game.sdk.ad.listener.FullScreenVideoListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.ad.listener.NativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.RewardVideoListener;
import com.synono.game.sdk.ad.listener.SplashListener;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.express.CsjRewardVideoAd;
import ad.loader.AdapterRegistryE;
import standin.SdkServer;
import testsupport.Backend;

/**
 * The ad managers driven through JYSDK as a game calls it, against the stand-in server's sample
 * ad config plus a few slots of this test's own, with the ad SDK stand-ins serving placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Backend.SAMPLE_DATA.toPath()), "UTF-8"));
        JSONArray slots = data.getJSONArray("ad_config");
        // ttad has a slot id but no app id, so the show falls through to gdt
        slots.put(slot("rv_fallthrough", 1003, "reward_video", "{gdt:'1100001'}", "{ttad:'1',gdt:'2'}", "ttad,gdt", ""));
        slots.put(slot("rv_no_appid", 1003, "reward_video", "{}", "{ttad:'1'}", "ttad", ""));
        slots.put(slot("fs_empty", 1004, "fullscreen_video", "{ttad:'5000001'}", "{ttad:'1'}", "", ""));
        slots.put(slot("ie_old_version", 1002, "interaction", "{gdt:'1100001'}", "{gdt:'1'}", "gdt", "1.2.9"));
        server = Backend.start(data.toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JYSDK.getInstance().init(RuntimeEnvironment.getApplication());
        Backend.waitFor("ad config list", () -> !JYSDK.adConfigDatas.isEmpty());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static JSONObject slot(String key, int type, String name, String appIds, String adIds,
                                   String sort, String disabledVersion) throws Exception {
        JSONObject hub = new JSONObject()
                .put("ad_appid_all", new JSONObject(appIds))
                .put("ad_adid_" + name, new JSONObject(adIds))
                .put("ad_sort_" + name, new JSONArray(sort.isEmpty() ? new ArrayList<>() : Arrays.asList(sort.split(","))))
                .put("ad_disable_all", 0)
                .put("ad_disable_version", new JSONArray(disabledVersion.isEmpty() ? new ArrayList<>() : Arrays.asList(disabledVersion)));
        return new JSONObject().put("key", key).put("ad_type", type).put("ad_hub_platforms", hub);
    }

    /** Records every public callback, e.g. "onShow", "onError -100". */
    static class Rec implements RewardVideoListener, FullScreenVideoListener, InteractionExpressListener,
            SplashListener, NativeExpressListener, BannerListener, PreLoadADListener {
        final List<String> events = new ArrayList<>();
        public void onError(int code, String msg) { events.add("onError " + code); }
        public void onShow() { events.add("onShow"); }
        public void onClick() { events.add("onClick"); }
        public void onClose() { events.add("onClose"); }
        public void onComplete() { events.add("onComplete"); }
        public void onSkip() { events.add("onSkip"); }
        public void onRewardVerify() { events.add("onRewardVerify"); }
        public void onPreWillLoad() { events.add("onPreWillLoad"); }
        public void onPreError(int code, String msg) { events.add("onPreError " + code); }
        public void onPerLoadSuccess() { events.add("onPerLoadSuccess"); }
        public void onPerLoadFailure(int code, String msg) { events.add("onPerLoadFailure " + code); }
    }

    /** Runs the main looper until the event (or an error). */
    private static void await(Rec rec, String event) {
        Backend.waitFor(event, () -> rec.events.contains(event) || rec.events.stream().anyMatch(e -> e.startsWith("onError")));
        assertTrue(rec.events + " has " + event, rec.events.contains(event));
    }

    private void show(String type, String key, Rec rec) {
        JYSDK sdk = JYSDK.getInstance();
        ADSize size = new ADSize(activity, 10, 20, 300, 150);
        switch (type) {
            case "splash": sdk.showSplash(activity, key, rec); break;
            case "banner": sdk.showBanner(activity, size, key, rec); break;
            case "interaction": sdk.showInteractionExpress(activity, key, rec); break;
            case "reward_video": sdk.showRewardVideo(activity, key, rec); break;
            case "fullscreen_video": sdk.showFullScreenVideo(activity, key, rec); break;
            case "native_express": sdk.showNativeExpress(activity, size, key, rec); break;
            default: throw new IllegalArgumentException(type);
        }
    }

    @Test
    public void everyAdapterShowsThroughItsRegistryAndReachesTheListener() {
        // type, the platforms registered for it, and the callbacks the game gets, in order
        String[][] cases = {
                {"splash", "ttad gdt topon", "onShow onClose"},
                {"banner", "ttad gdt topon", "onShow"},
                {"interaction", "ttad gdt topon", "onShow onClose"},
                {"reward_video", "ttad gdt topon ksad ohayoo", "onRewardVerify onClose"},
                {"fullscreen_video", "ttad topon ksad", "onComplete onClose"},
                {"native_express", "ttad gdt ksad", "onShow"},
        };
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String[] c : cases) {
            for (String platform : c[1].split(" ")) {
                String what = c[0] + "_" + platform;
                int children = content.getChildCount();
                Rec rec = new Rec();
                show(c[0], what, rec);
                List<String> expected = Arrays.asList(c[2].split(" "));
                await(rec, expected.get(expected.size() - 1));
                List<String> got = new ArrayList<>(rec.events);
                got.retainAll(expected);
                assertEquals(what + " " + rec.events, expected, got);
                if (c[0].equals("splash")) {
                    // the container the splash show added to the content is gone again
                    assertEquals(what, children, content.getChildCount());
                }
            }
        }
    }

    @Test
    public void configChecksAndExhaustedPlatformsReachTheListener() {
        // show type, slot, the error the game gets
        String[][] cases = {
                {"banner", "banner_disabled", "onError -400"},           // ad_disable_all
                {"interaction", "ie_old_version", "onError -400"},       // this app version disabled
                {"fullscreen_video", "fs_empty", "onError -300"},        // no platforms to try
                {"splash", "splash_ksad", "onError -100"},               // no splash adapter for ksad
                {"reward_video", "rv_no_appid", "onError -100"},         // the only platform fails
        };
        for (String[] c : cases) {
            Rec rec = new Rec();
            show(c[0], c[1], rec);
            await(rec, c[2]);
            assertEquals(c[1], Arrays.asList(c[2]), rec.events);
        }
        Rec preload = new Rec();
        JYSDK.getInstance().preLoadFullScreenVideo(activity, "fs_empty", preload);
        await(preload, "onError -300");
    }

    @Test
    public void firstPlatformWithoutAppIdFallsThroughToTheNext() {
        Rec rec = new Rec();
        JYSDK.getInstance().showRewardVideo(activity, "rv_fallthrough", rec);
        await(rec, "onClose");
        assertEquals(Arrays.asList("onRewardVerify", "onClose"), rec.events.subList(rec.events.size() - 2, rec.events.size()));
        // the BI ad logs: ttad's request failed (1000), gdt's video played (10)
        Backend.waitFor("ad logs", () -> adLog("ttad", 1000) && adLog("gdt", 10));
        assertFalse(adLog("ttad", 10));
    }

    private boolean adLog(String platform, int action) {
        return server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/android/bi/ad ")
                && r.contains("action=" + action + "&") && r.contains("platform=" + platform + "&")
                && r.contains("scene_id=rv_fallthrough"));
    }

    @Test
    public void showAfterPreloadUsesThePreloadedAd() {
        Rec preload = new Rec();
        JYSDK.getInstance().preLoadRewardVideo(activity, "reward_video_ttad", preload);
        await(preload, "onPerLoadSuccess");
        final CsjRewardVideoAd adapter = (CsjRewardVideoAd) AdapterRegistryE.getAdapter("ttad");
        final TTRewardVideoAd preloaded = adapter.rewardVideoAd;
        assertNotNull(preloaded);
        final TTRewardVideoAd[] shown = new TTRewardVideoAd[1];
        Rec rec = new Rec() {
            @Override
            public void onRewardVerify() {
                super.onRewardVerify();
                shown[0] = adapter.rewardVideoAd;
            }
        };
        JYSDK.getInstance().showRewardVideo(activity, "reward_video_ttad", rec);
        await(rec, "onClose");
        assertSame(preloaded, shown[0]);
    }

    @Test
    public void theOtherPreloadsAndASplashInItsContainerReachTheListener() {
        JYSDK sdk = JYSDK.getInstance();
        ADSize size = new ADSize(activity, 10, 20, 300, 150);
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(300, 150));
        Rec[] recs = {new Rec(), new Rec(), new Rec(), new Rec()};
        sdk.preLoadBanner(activity, "banner", size, recs[0]);
        await(recs[0], "onPerLoadSuccess");
        sdk.preLoadBanner(activity, "banner_gdt", container, recs[1]);
        await(recs[1], "onPerLoadSuccess");
        sdk.preLoadFullScreenVideo(activity, "fullscreen_video", recs[2]);
        await(recs[2], "onPerLoadSuccess");
        sdk.preLoadNativeExpress(activity, "native_express", size, recs[3]);
        await(recs[3], "onPerLoadSuccess");

        Rec splash = new Rec();
        sdk.showSplash(activity, container, "splash", splash);
        await(splash, "onShow");
        assertTrue(container.getChildCount() > 0);
        await(splash, "onClose");
    }

    @Test
    public void hideBannerHidesWhatShowBannerShowed() {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(300, 150));
        Rec rec = new Rec();
        JYSDK.getInstance().showBanner(activity, container, "banner", rec);
        await(rec, "onShow");
        assertTrue(container.getChildCount() > 0 && container.getVisibility() == View.VISIBLE);
        JYSDK.getInstance().hideBanner("banner");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getVisibility() == View.GONE || container.getChildCount() == 0);
    }
}
