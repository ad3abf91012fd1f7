/*
 * Takes each adapter from every registry and drives it directly, with proxy listeners that append
 * callback names to one shared list. run executes one action, idles the main looper for 50 ms,
 * clicks the topmost view whose text is "AD", idles one more second and returns a copy of what was
 * heard. For each non-splash registry, the test preloads first, expecting onPreWillLoad then
 * onPerLoadSuccess. It then shows, checking the ordered callback sequence and that no
 * onAdLoadSuccess occurred. Splash adapters are loaded once and must end with onAdTimeOver or
 * onAdClose.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.config.AdInfo;
import app.ad.base.BannerAdBase;
import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.ADFullScreenVideoListener;
import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.ADRewardVideoListener;
import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/**
 * Each of the 20 adapters, taken from its registry and driven through its app.ad.base class:
 * a preloaded ad is the one shown (no second load), and a click on the placeholder its ad SDK
 * stand-in put on screen comes back as onAdClicked, in order among the other AD* callbacks.
 * Plain shows through JYSDK are tested in ad.banner2.AdManagersTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRegistryTest {

    /**
     * Shared by every proxy that recorder builds, and cleared at the start of each run.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Started with no data argument, unlike AdManagersTest, since adapters here get their
        // AdInfo directly.
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Object methods are answered without being recorded: equals by identity, hashCode as 0 and
     * toString as "recorder". Every listener call is appended to calls, and null is returned.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            calls.add(m.getName());
            return null;
        }));
    }

    /**
     * Fixed ids and a 640x100 size. adStyle keeps its default, since the adapters here are called
     * directly.
     */
    private AdInfo info(String platform) {
        AdInfo info = new AdInfo();
        info.appId = "5001";
        info.adId = "9001";
        info.sceneId = "test";
        info.platform = platform;
        info.size = new ADSize(activity, 0, 0, 640, 100);
        return info;
    }

    /** Lets the ad show, clicks the placeholder, lets it end, and returns what the listener heard. */
    private List<String> run(Runnable show) {
        calls.clear();
        show.run();
        // 50 ms lets posted show work attach the placeholder before the search for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView ad = findAd(activity.getWindow().getDecorView());
        // With no "AD" view there is no click, so any expected onAdClicked is missing and
        // assertInOrder fails.
        if (ad != null) {
            ad.performClick();
        }
        // One second lets videos complete and close, and lets splash timers run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return new ArrayList<>(calls);
    }

    private static TextView findAd(View view) {
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are scanned from last to first, so the most recently added "AD" view, drawn
            // on top, is found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = findAd(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The expected callbacks, in order, among all the listener heard (others are ignored). */
    private static void assertInOrder(String what, List<String> heard, String... expected) {
        List<String> seen = new ArrayList<>(heard);
        // retainAll keeps the heard order. For example, [onPreWillLoad, onAdLoadSuccess,
        // onPerLoadSuccess] filtered by PRELOADED gives [onPreWillLoad, onPerLoadSuccess] and
        // passes.
        seen.retainAll(Arrays.asList(expected));
        assertEquals(what + " heard " + heard, Arrays.asList(expected), seen);
    }

    private static final String[] SHOW = {"onAdShowSuccess", "onAdClicked"};
    private static final String[] VIDEO = {"onAdPlaySuccess", "onAdClicked", "onAdPlayComplete", "onAdClose"};
    private static final String[] INTERSTITIAL = {"onAdShowSuccess", "onAdClicked", "onAdClose"};
    private static final String[] REWARD = {"onAdPlaySuccess", "onAdClicked", "onAdPlayComplete", "onAdRewardVerify", "onAdClose"};
    private static final String[] PRELOADED = {"onPreWillLoad", "onPerLoadSuccess"};

    /** A show after a preload plays the preloaded ad: the sequence, and no load of its own. */
    private static void assertPreloadedShow(String what, List<String> heard, String... expected) {
        // Any onAdLoadSuccess during the show means the adapter fetched a new ad instead of using
        // the preloaded one.
        assertFalse(what + " loaded again: " + heard, heard.contains("onAdLoadSuccess"));
        assertInOrder(what, heard, expected);
    }

    @Test
    public void preloadedAdsAreShownAndClicksOnThePlaceholderReachTheListener() {
        BannerAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            // Each banner adapter gets a fresh container as the content view, so earlier
            // placeholders cannot be clicked. The field keeps the last one, and the native
            // adapters below reuse it.
            container = new FrameLayout(activity);
            activity.setContentView(container);
            BannerAdBase.shownGroups.put(container, true);
            // A PreLoadADListener makes this loadBanner a preload. The ADBannerListener call on
            // the next line is the show.
            assertInOrder("banner " + key, run(() -> a.loadBanner("b1", activity, container, recorder(PreLoadADListener.class))), PRELOADED);
            assertPreloadedShow("banner " + key, run(() -> a.loadBanner("b1", activity, container, recorder(ADBannerListener.class))), SHOW);
        });
        FullScreenVideoAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            assertInOrder("full screen " + key, run(() -> a.preload(activity, recorder(PreLoadADListener.class))), PRELOADED);
            assertPreloadedShow("full screen " + key, run(() -> a.loadFullScreenVideo(activity, recorder(ADFullScreenVideoListener.class))), VIDEO);
        });
        InteractionAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            assertInOrder("interstitial " + key, run(() -> a.preload(activity, recorder(PreLoadADListener.class))), PRELOADED);
            assertPreloadedShow("interstitial " + key, run(() -> a.loadInteractionExpress(activity, recorder(ADInteractionExpressListener.class))), INTERSTITIAL);
        });
        NativeExpressAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            assertInOrder("native " + key, run(() -> a.loadNativeExpress(activity, container, recorder(PreLoadADListener.class))), PRELOADED);
            assertPreloadedShow("native " + key, run(() -> a.loadNativeExpress(activity, container, recorder(ADNativeExpressListener.class))), SHOW);
        });
        RewardVideoAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            assertInOrder("reward " + key, run(() -> a.preload(activity, recorder(PreLoadADListener.class))), PRELOADED);
            assertPreloadedShow("reward " + key, run(() -> a.loadRewardVideo(activity, recorder(ADRewardVideoListener.class))), REWARD);
        });
        // a splash is never preloaded
        SplashAdapterRegistry.adapters.forEach((key, a) -> {
            a.setAdInfo(info(key));
            // The splash is loaded and shown in one call, so its own onAdLoadSuccess is expected
            // here.
            List<String> heard = run(() -> a.loadSplash(activity, container, recorder(ADSplashListener.class)));
            assertInOrder("splash " + key, heard, "onAdLoadSuccess", "onAdShowSuccess", "onAdClicked");
            // Either ending counts, since adapters may report a finished splash as a timeout or a
            // close.
            assertTrue("splash " + key + " ended: " + heard, heard.contains("onAdTimeOver") || heard.contains("onAdClose"));
        });
    }
}
