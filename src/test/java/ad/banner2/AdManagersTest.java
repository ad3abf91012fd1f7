/*
 * Drives the ad managers as a game would, through the JYSDK singleton, and also drives single
 * platform adapters directly, all under Robolectric against a local backend. The backend serves
 * the sample data with extra ad_config slots appended in setUp. Before every test, setUp starts
 * the backend, builds an Activity, initialises JYSDK and waits until its ad config list is filled;
 * tearDown stops the backend. Game-level tests pass a Rec, which logs the public callbacks as
 * strings. Adapter-level tests pass dynamic proxies from Calls, which log the adapter callback
 * names and can run a hook when a chosen one arrives. Waits run the main looper through
 * Backend.waitFor, and callback sequences are usually compared after filtering to the expected
 * names.
 */
package ad.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.synono.game.sdk.JYSDK;
import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.BannerListener;
import com.synono.game.sdk.ad.listener.FullScreenVideoListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.ad.listener.NativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.RewardVideoListener;
import com.synono.game.sdk.ad.listener.SplashListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.banner.GdtInterstitialAdapter;
import ad.banner.RewardVideoAdapter;
import ad.banner.express.CsjRewardVideoAd;
import ad.banner.express.ExpressBannerAd;
import ad.banner.express.FullScreenVideoLoader;
import ad.banner.express.NativeExpressAd;
import ad.config.AdInfo;
import ad.loader.BannerAdapterRegistry;
import ad.loader.RewardVideoAdapterRegistry;
import app.ad.base.BannerAdBase;
import app.ad.sdk.core.platform.gdt.GdtNativeExpressAd;
import sdk.ad.AdConfigLoader;
import standin.SdkServer;
import testsupport.Backend;

/**
 * The ad managers driven through JYSDK as a game calls it, against the stand-in server's sample
 * ad config plus a few slots of this test's own, with the ad SDK stand-ins serving placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    /**
     * Kept so adLog can search the requests the backend received during a test.
     */
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The sample file is parsed rather than served as is, so the slots below can be appended
        // to its ad_config array before the backend starts.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Backend.SAMPLE_DATA.toPath()), "UTF-8"));
        JSONArray slots = data.getJSONArray("ad_config");
        // ttad has a slot id but no app id, so the show falls through to gdt
        slots.put(slot("rv_fallthrough", 1003, "reward_video", "{gdt:'1100001'}", "{ttad:'1',gdt:'2'}", "ttad,gdt", ""));
        // The app id object is empty and ttad is the only platform in the sort list, so no
        // platform can show and the game gets -100.
        slots.put(slot("rv_no_appid", 1003, "reward_video", "{}", "{ttad:'1'}", "ttad", ""));
        // The sort string is empty, so ad_sort_fullscreen_video is an empty array and there is no
        // platform to try, which gives -300.
        slots.put(slot("fs_empty", 1004, "fullscreen_video", "{ttad:'5000001'}", "{ttad:'1'}", "", ""));
        // The last argument becomes the single entry of ad_disable_version, and configChecks
        // expects -400 for this slot.
        slots.put(slot("ie_old_version", 1002, "interaction", "{gdt:'1100001'}", "{gdt:'1'}", "gdt", "1.2.9"));
        // ksad has no banner adapter
        slots.put(slot("bn_no_adapter", 1001, "banner", "{ksad:'500001',gdt:'1100001'}", "{ksad:'1',gdt:'2'}", "ksad,gdt", ""));
        // The next two slots each have a single platform, so the two back-to-back shows at the end
        // can be told apart by the adapter that handles each one.
        slots.put(slot("bn_ttad", 1001, "banner", "{ttad:'5000001'}", "{ttad:'1'}", "ttad", ""));
        slots.put(slot("bn_gdt", 1001, "banner", "{gdt:'1100001'}", "{gdt:'2'}", "gdt", ""));
        // The whole modified document is handed to the backend, so JYSDK sees the extra slots
        // alongside the sample ones.
        server = Backend.start(data.toString());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs only after the backend is up, and the wait below blocks until adConfigDatas is
        // non-empty, so no test shows an ad before a config exists.
        JYSDK.getInstance().init(RuntimeEnvironment.getApplication());
        Backend.waitFor("ad config list", () -> !JYSDK.adConfigDatas.isEmpty());
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test's setUp start the backend again with freshly read data.
        Backend.stop();
    }

    /**
     * Builds one ad_config entry. appIds and adIds are JSON object literals in single quotes,
     * which org.json accepts. The name picks the key suffix: name "banner" gives ad_adid_banner
     * and ad_sort_banner. sort "ttad,gdt" becomes the array ["ttad","gdt"], and "" becomes an
     * empty array. A non-empty disabledVersion becomes a one-element array, and an empty one
     * becomes an empty array.
     */
    private static JSONObject slot(String key, int type, String name, String appIds, String adIds,
                                   String sort, String disabledVersion) throws Exception {
        JSONObject hub = new JSONObject()
                .put("ad_appid_all", new JSONObject(appIds))
                .put("ad_adid_" + name, new JSONObject(adIds))
                .put("ad_sort_" + name, new JSONArray(sort.isEmpty() ? new ArrayList<>() : Arrays.asList(sort.split(","))))
                .put("ad_disable_all", 0)
                .put("ad_disable_version", new JSONArray(disabledVersion.isEmpty() ? new ArrayList<>() : Arrays.asList(disabledVersion)));
        // key is the scene key passed to the show calls, and ad_type is the number that goes with
        // the name.
        return new JSONObject().put("key", key).put("ad_type", type).put("ad_hub_platforms", hub);
    }

    /** Records every public callback, e.g. "onShow", "onError -100". */
    static class Rec implements RewardVideoListener, FullScreenVideoListener, InteractionExpressListener,
            SplashListener, NativeExpressListener, BannerListener, PreLoadADListener {
        /**
         * Kept in arrival order. Error callbacks carry their code, such as "onError -300", so
         * expectations can match a specific error.
         */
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

    /** Records the adapter callbacks an adapter test hands in, by name; a hook runs on the named one. */
    static class Calls implements InvocationHandler {
        /**
         * names is kept in call order, and hooks is looked up by bare method name, so overloads
         * share one hook.
         */
        final List<String> names = new ArrayList<>();
        final Map<String, Runnable> hooks = new HashMap<>();

        /**
         * Casts a proxy that implements only the given interface, with this handler behind it. One
         * Calls can therefore back listeners of different types, and tests can ask a single object
         * what it heard.
         */
        @SuppressWarnings("unchecked")
        <T> T as(Class<T> type) {
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                // The Object methods are answered by identity and not logged, so equality and
                // hashing on the proxy stay consistent, and names holds only listener callbacks.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return names.toString();
                default: break;
            }
            // The name is recorded before the hook runs, so a hook that starts another load finds
            // its trigger already in names.
            names.add(method.getName());
            Runnable hook = hooks.get(method.getName());
            if (hook != null) {
                // The hook runs synchronously inside the adapter's own callback. That is how tests
                // issue a show from within onPerLoadSuccess.
                hook.run();
            }
            // Returning null works for void callbacks. For a method with a primitive return type,
            // Proxy would throw a NullPointerException, so this handler suits only void or
            // reference returns.
            return null;
        }
    }

    /**
     * Builds an AdInfo by hand for adapter-level tests, bypassing the server config: fixed ids,
     * the given platform and style, and a 300x150 size at the origin.
     */
    private AdInfo info(String platform, int adStyle) {
        AdInfo info = new AdInfo();
        info.appId = "5000001";
        info.adId = "1";
        info.platform = platform;
        info.adStyle = adStyle;
        info.sceneId = "adapter_test";
        info.size = new ADSize(activity, 0, 0, 300, 150);
        return info;
    }

    private FrameLayout box() {
        // Each call adds a new 300x150 FrameLayout to the activity content, so the adapter's view
        // is attached to a real window.
        FrameLayout box = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box, new FrameLayout.LayoutParams(300, 150));
        return box;
    }

    /** The listener an adapter gave a stand-in SDK object, for what the stand-in never reports itself. */
    private static Object listenerOf(Object sdkObject) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses. It throws
        // NoSuchFieldException when that class declares no field named listener.
        Field field = sdkObject.getClass().getDeclaredField("listener");
        field.setAccessible(true);
        return field.get(sdkObject);
    }

    /** Runs the main looper until the event (or an error). */
    private static void await(Rec rec, String event) {
        // Any onError ends the wait early, so a failed show fails the assertion quickly instead of
        // timing out. When the awaited event is itself an onError string, contains matches it
        // directly.
        Backend.waitFor(event, () -> rec.events.contains(event) || rec.events.stream().anyMatch(e -> e.startsWith("onError")));
        // The message includes every recorded event, so a failure shows what arrived instead.
        assertTrue(rec.events + " has " + event, rec.events.contains(event));
    }

    /**
     * Maps a type string to the matching JYSDK show call. Banner and native_express get a 300x150
     * ADSize at 10,20. An unknown type throws IllegalArgumentException.
     */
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
        // Each key is built as type_platform, for example "reward_video_ksad", and must exist in
        // the sample ad config.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String[] c : cases) {
            for (String platform : c[1].split(" ")) {
                String what = c[0] + "_" + platform;
                // Counted before the show, so the splash check can compare against the content's
                // state before the ad.
                int children = content.getChildCount();
                Rec rec = new Rec();
                show(c[0], what, rec);
                List<String> expected = Arrays.asList(c[2].split(" "));
                // Only the last expected callback is awaited, since it comes after the earlier
                // ones.
                await(rec, expected.get(expected.size() - 1));
                List<String> got = new ArrayList<>(rec.events);
                // retainAll keeps order and drops everything else. For example, splash events
                // [onShow, onClick, onClose] become [onShow, onClose]. Extra callbacks are
                // tolerated, but a missing, reordered or repeated expected one fails.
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
            // The list must equal the single error, so any onShow or other callback before it
            // fails the case.
            assertEquals(c[1], Arrays.asList(c[2]), rec.events);
        }
        Rec preload = new Rec();
        // The preload of an empty slot reports through onError, not onPreError, with the same -300
        // as the show.
        JYSDK.getInstance().preLoadFullScreenVideo(activity, "fs_empty", preload);
        await(preload, "onError -300");
    }

    @Test
    public void firstPlatformWithoutAppIdFallsThroughToTheNext() {
        Rec rec = new Rec();
        JYSDK.getInstance().showRewardVideo(activity, "rv_fallthrough", rec);
        await(rec, "onClose");
        // Only the last two events are checked, because callbacks from earlier in the fall-through
        // may precede them.
        assertEquals(Arrays.asList("onRewardVerify", "onClose"), rec.events.subList(rec.events.size() - 2, rec.events.size()));
        // the BI ad logs: ttad's request failed (1000), gdt's video played (10)
        Backend.waitFor("ad logs", () -> adLog("ttad", 1000) && adLog("gdt", 10));
        // ttad's request failed, so no play action may be logged for it.
        assertFalse(adLog("ttad", 10));
    }

    private boolean adLog(String platform, int action) {
        // Each parameter is matched with its trailing '&', so "action=10&" cannot match
        // "action=1000&". The same holds for platform. scene_id has no '&', so it may also be the
        // last parameter.
        return server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/android/bi/ad ")
                && r.contains("action=" + action + "&") && r.contains("platform=" + platform + "&")
                && r.contains("scene_id=rv_fallthrough"));
    }

    @Test
    public void showAfterPreloadUsesThePreloadedAd() {
        Rec preload = new Rec();
        JYSDK.getInstance().preLoadRewardVideo(activity, "reward_video_ttad", preload);
        await(preload, "onPerLoadSuccess");
        // The adapter taken from the registry is the one JYSDK uses for ttad, so its field shows
        // what preload stored.
        final CsjRewardVideoAd adapter = (CsjRewardVideoAd) RewardVideoAdapterRegistry.getAdapter("ttad");
        final TTRewardVideoAd preloaded = adapter.rewardVideoAd;
        assertNotNull(preloaded);
        final TTRewardVideoAd[] shown = new TTRewardVideoAd[1];
        // The ad field is sampled at reward time, while the show is in progress, before anything
        // later could replace it.
        Rec rec = new Rec() {
            @Override
            public void onRewardVerify() {
                super.onRewardVerify();
                shown[0] = adapter.rewardVideoAd;
            }
        };
        JYSDK.getInstance().showRewardVideo(activity, "reward_video_ttad", rec);
        await(rec, "onClose");
        // Identity with the preloaded ad shows that the show used it rather than loading a new
        // one.
        assertSame(preloaded, shown[0]);
    }

    @Test
    public void theOtherPreloadsAndASplashInItsContainerReachTheListener() {
        JYSDK sdk = JYSDK.getInstance();
        ADSize size = new ADSize(activity, 10, 20, 300, 150);
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(300, 150));
        Rec[] recs = {new Rec(), new Rec(), new Rec(), new Rec()};
        // Each preload is awaited before the next starts, so a failure is pinned to one call. Both
        // banner overloads are covered: by size and into a container.
        sdk.preLoadBanner(activity, "banner", size, recs[0]);
        await(recs[0], "onPerLoadSuccess");
        sdk.preLoadBanner(activity, "banner_gdt", container, recs[1]);
        await(recs[1], "onPerLoadSuccess");
        sdk.preLoadFullScreenVideo(activity, "fullscreen_video", recs[2]);
        await(recs[2], "onPerLoadSuccess");
        sdk.preLoadNativeExpress(activity, "native_express", size, recs[3]);
        await(recs[3], "onPerLoadSuccess");

        Rec splash = new Rec();
        // The splash goes into the container preloaded for banner_gdt. That container must hold
        // the splash's view while it shows.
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
        // Shown into an explicit container, so hideBanner's effect can be read from that
        // container.
        JYSDK.getInstance().showBanner(activity, container, "banner", rec);
        await(rec, "onShow");
        assertTrue(container.getChildCount() > 0 && container.getVisibility() == View.VISIBLE);
        JYSDK.getInstance().hideBanner("banner");
        // Idling the main looper runs any hide work that hideBanner posted instead of doing
        // inline.
        shadowOf(Looper.getMainLooper()).idle();
        // Either hiding the container or emptying it counts as hidden.
        assertTrue(container.getVisibility() == View.GONE || container.getChildCount() == 0);
    }

    @Test
    public void aShowFromInsideThePreloadSuccessUsesTheNewAd() throws Exception {
        // CSJ full-screen video: the ad shown on demand must not be shown again
        final FullScreenVideoLoader video = new FullScreenVideoLoader();
        video.setAdInfo(info("ttad", 1004));
        // A first show on demand, before any preload, so that the preload below follows an ad that
        // was already shown.
        Calls first = new Calls();
        video.loadFullScreenVideo(activity, first.as(ADFullScreenVideoListener.class));
        Backend.waitFor("first video", () -> first.names.contains("onAdPlaySuccess"));
        final Calls second = new Calls();
        Calls preload = new Calls();
        // The second show starts from inside the preload's success callback. It must reach
        // onAdClose with the newly loaded ad.
        preload.hooks.put("onPerLoadSuccess", () -> video.loadFullScreenVideo(activity, second.as(ADFullScreenVideoListener.class)));
        video.preload(activity, preload.as(PreLoadADListener.class));
        Backend.waitFor("second video", () -> second.names.contains("onAdClose"));

        // CSJ native express: the preloaded ad is the one bound and rendered
        final NativeExpressAd csjNative = new NativeExpressAd();
        csjNative.setAdInfo(info("ttad", 1005));
        final FrameLayout box = box();
        Calls shown = new Calls();
        csjNative.loadNativeExpress(activity, box, shown.as(ADNativeExpressListener.class));
        Backend.waitFor("first native ad", () -> shown.names.contains("onAdShowSuccess"));
        final Calls again = new Calls();
        preload = new Calls();
        preload.hooks.put("onPerLoadSuccess", () -> csjNative.loadNativeExpress(activity, box, again.as(ADNativeExpressListener.class)));
        // Passing a PreLoadADListener to loadNativeExpress makes the call a preload. Passing an
        // ADNativeExpressListener makes it a show.
        csjNative.loadNativeExpress(activity, box, preload.as(PreLoadADListener.class));
        Backend.waitFor("second native ad", () -> again.names.contains("onAdShowSuccess"));
        // A listener set on the adapter's current express ad shows the preloaded ad was bound
        // before it rendered.
        assertNotNull("the preloaded ad was bound", listenerOf(csjNative.expressAd));

        // GDT native express: the container shows the preloaded view, with no new load
        final GdtNativeExpressAd gdtNative = new GdtNativeExpressAd();
        gdtNative.setAdInfo(info("gdt", 1005));
        final FrameLayout gdtBox = box();
        Calls gdtShown = new Calls();
        gdtNative.loadNativeExpress(activity, gdtBox, gdtShown.as(ADNativeExpressListener.class));
        Backend.waitFor("first GDT native ad", () -> gdtShown.names.contains("onAdShowSuccess"));
        final Calls gdtAgain = new Calls();
        preload = new Calls();
        preload.hooks.put("onPerLoadSuccess", () -> gdtNative.loadNativeExpress(activity, gdtBox, gdtAgain.as(ADNativeExpressListener.class)));
        gdtNative.loadNativeExpress(activity, gdtBox, preload.as(PreLoadADListener.class));
        Backend.waitFor("second GDT native ad", () -> gdtAgain.names.contains("onAdShowSuccess"));
        // The show after the preload must not report a load of its own.
        assertFalse(gdtAgain.names.contains("onAdLoadSuccess"));
        // The box's first child is the preloaded view the adapter holds.
        assertSame(gdtNative.expressView, gdtBox.getChildAt(0));
    }

    @Test
    public void gdtNativeShownWhileASecondPreloadLoadsIsALiveView() {
        GdtNativeExpressAd gdtNative = new GdtNativeExpressAd();
        gdtNative.setAdInfo(info("gdt", 1005));
        FrameLayout box = box();
        Calls preload = new Calls();
        gdtNative.loadNativeExpress(activity, box, preload.as(PreLoadADListener.class));
        Backend.waitFor("preload", () -> preload.names.contains("onPerLoadSuccess"));
        // The first preloaded view is kept, to check it is not the one finally shown.
        NativeExpressADView preloaded = gdtNative.expressView;
        // the second preload destroys the first view; the show comes before it finishes
        gdtNative.loadNativeExpress(activity, box, new Calls().as(PreLoadADListener.class));
        Calls shown = new Calls();
        // Issued without waiting, so the show overlaps the second preload.
        gdtNative.loadNativeExpress(activity, box, shown.as(ADNativeExpressListener.class));
        Backend.waitFor("show", () -> shown.names.contains("onAdShowSuccess"));
        // The box must show a different view from the first preload, one that still has content.
        assertNotSame(preloaded, box.getChildAt(0));
        assertTrue(((ViewGroup) box.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void rewardOnlyWhenVerifiedAndAFailedPreloadReachesThePreloadListener() throws Exception {
        // CSJ reports the reward check's result
        CsjRewardVideoAd csj = new CsjRewardVideoAd();
        csj.setAdInfo(info("ttad", 1003));
        Calls video = new Calls();
        final TTRewardVideoAd.RewardAdInteractionListener[] rewardListener =
                new TTRewardVideoAd.RewardAdInteractionListener[1];
        // The anonymous ad captures the listener the adapter installs and does nothing on show.
        // The test then feeds reward results to it by hand.
        csj.bindAndShowAd(new TTRewardVideoAd() {
            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                rewardListener[0] = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
            }
        }, activity, video.as(ADRewardVideoListener.class));
        // A failed reward check must not reach the adapter listener as a reward.
        rewardListener[0].onRewardVerify(false, 0, "", 40001, "reward check failed");
        assertFalse(video.names.contains("onAdRewardVerify"));
        rewardListener[0].onRewardVerify(true, 1, "reward", 0, "");
        assertTrue(video.names.contains("onAdRewardVerify"));

        // GDT: a preload after a finished video fails to load
        RewardVideoAdapter gdt = new RewardVideoAdapter();
        gdt.setAdInfo(info("gdt", 1003));
        Calls shown = new Calls();
        // A full video is played and closed first, so the preload below follows a finished video.
        gdt.loadRewardVideo(activity, shown.as(ADRewardVideoListener.class));
        Backend.waitFor("video", () -> shown.names.contains("onAdClose"));
        Calls preload = new Calls();
        gdt.preload(activity, preload.as(PreLoadADListener.class));
        ((RewardVideoADListener) listenerOf(gdt.rewardVideo)).onError(new AdError(5004, "no fill"));
        // The preload listener hears exactly the will-load and the failure, in that order.
        assertEquals(Arrays.asList("onPreWillLoad", "onPerLoadFailure"), preload.names);
        // The error must not leak to the listener of the earlier, finished show.
        assertFalse(shown.names.contains("onAdFailed"));
    }

    @Test
    public void gdtInterstitialPreloadedDuringADirectRequestIsTheNextOneShown() {
        GdtInterstitialAdapter interstitial = new GdtInterstitialAdapter();
        interstitial.setAdInfo(info("gdt", 1002));
        // The preload is started and not awaited, so the direct request below runs while it may
        // still be loading.
        interstitial.preload(activity, new Calls().as(PreLoadADListener.class));
        Calls first = new Calls();
        interstitial.loadInteractionExpress(activity, first.as(ADInteractionExpressListener.class));
        Backend.waitFor("first", () -> first.names.contains("onAdShowSuccess"));
        Calls next = new Calls();
        // The second request must play through to onAdClose, using the ad the preload fetched.
        interstitial.loadInteractionExpress(activity, next.as(ADInteractionExpressListener.class));
        Backend.waitFor("next", () -> next.names.contains("onAdClose"));
    }

    @Test
    public void aCsjBannerReplacedInItsContainerIsDestroyed() {
        ExpressBannerAd banner = new ExpressBannerAd();
        banner.setAdInfo(info("ttad", 1001));
        FrameLayout box = box();
        // The box is registered in shownGroups with true before loading, as the registry test does
        // for its banner containers.
        BannerAdBase.shownGroups.put(box, true);
        Calls first = new Calls();
        banner.loadBanner("adapter_test", activity, box, first.as(ADBannerListener.class));
        Backend.waitFor("first banner", () -> first.names.contains("onAdShowSuccess"));
        View firstView = box.getChildAt(0);
        // a preload that fails its config check leaves no ready ad, so the next show loads a new one
        AdInfo noAppId = info("ttad", 1001);
        // An empty app id makes the preload below fail its config check, leaving no ready ad.
        noAppId.appId = "";
        banner.setAdInfo(noAppId);
        banner.loadBanner("adapter_test", activity, box, new Calls().as(PreLoadADListener.class));
        // The valid info is restored so the next show can load.
        banner.setAdInfo(info("ttad", 1001));
        Calls second = new Calls();
        banner.loadBanner("adapter_test", activity, box, second.as(ADBannerListener.class));
        Backend.waitFor("second banner", () -> second.names.contains("onAdShowSuccess"));
        // The second show must put a new view in the box.
        assertNotSame(firstView, box.getChildAt(0));
        firstView.performClick();
        // A click on the replaced view no longer reaches the first listener, which shows that view
        // was destroyed.
        assertFalse(first.names.contains("onAdClicked"));
    }

    @Test
    public void topOnSplashCountdownDoesNotEndIt() {
        Rec rec = new Rec();
        JYSDK.getInstance().showSplash(activity, "splash_topon", rec);
        await(rec, "onShow");
        // At the moment of onShow the countdown has not closed the splash. Closing comes later, on
        // its own.
        assertFalse(rec.events.toString(), rec.events.contains("onClose"));
        await(rec, "onClose");
    }

    @Test
    public void bannerPreloadSkipsAPlatformWithoutAdapterAndEachLoadKeepsItsPlatform() {
        JYSDK sdk = JYSDK.getInstance();
        ADSize size = new ADSize(activity, 10, 20, 300, 150);
        Rec preload = new Rec();
        // ksad comes first in this slot's sort list but has no banner adapter, so the preload must
        // move on to gdt and still succeed.
        sdk.preLoadBanner(activity, "bn_no_adapter", size, preload);
        await(preload, "onPerLoadSuccess");

        // two loads before either task runs
        Rec ttad = new Rec();
        Rec gdt = new Rec();
        // Both shows are queued before the looper runs either one, so each must keep the platform
        // of its own slot.
        sdk.showBanner(activity, size, "bn_ttad", ttad);
        sdk.showBanner(activity, size, "bn_gdt", gdt);
        await(ttad, "onShow");
        await(gdt, "onShow");
        ViewGroup container = AdConfigLoader.getInstance().getAdManager().banner().getContainer("bn_ttad");
        // The ttad adapter's expressAds map, keyed by container, still holds bn_ttad's container,
        // so the gdt load did not take over ttad's load.
        assertTrue(((ExpressBannerAd) BannerAdapterRegistry.getAdapter("ttad")).expressAds.containsKey(container));
    }
}
