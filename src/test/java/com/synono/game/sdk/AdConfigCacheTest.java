/*
 * Checks JYSDK's ad-config lookup when its cache is empty. Preloading a reward video for a slot
 * missing from adConfigDatas sends one ad/config request for that slot and applies the returned
 * config to AdConfigLoader. It then reports a successful preload, while an unknown slot ends in
 * onError with -10. The listener turns each callback into a short string in events, which the test
 * waits on and then compares.
 */
package com.synono.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synono.game.sdk.ad.listener.PreLoadADListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.ad.AdConfigLoader;
import standin.SdkServer;
import testsupport.Backend;

/** A miss in JYSDK's ad-config cache fetches its one slot (filling the cache: InitTest). */
@RunWith(RobolectricTestRunner.class)
public class AdConfigCacheTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Empties the static cache so the first preload is a miss even if another test has filled
        // it.
        JYSDK.adConfigDatas.clear();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aCacheMissFetchesItsOneSlotAndAFetchErrorIsMinusTen() throws Exception {
        SdkServer server = Backend.start();
        // Only the BI part is initialised; full init fills the cache from the config list, as
        // InitTest shows, and would stop this preload from being a miss.
        JYSDK.getInstance().initJYBi(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JYSDK.getInstance().preLoadRewardVideo(activity, "reward_video_ttad", listener());
        Backend.waitFor("preload result", () -> !events.isEmpty());
        // Exactly one request carrying this ad_pos and ad_type 1003 shows that the miss fetched
        // only its own slot.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("POST /api/v1/android/ad/config ")
                && r.contains("ad_pos=reward_video_ttad") && r.contains("ad_type=1003")).count());
        JSONObject applied = new JSONObject(AdConfigLoader.getInstance().getConfigJson());
        assertEquals("[\"ttad\"]", applied.getJSONArray("ad_sort_reward_video").toString());
        assertTrue(events.toString(), events.contains("loaded"));

        // Clears the events so the wait below sees only the answers for the unknown slot.
        events.clear();
        JYSDK.getInstance().preLoadRewardVideo(activity, "no_such_slot", listener());
        Backend.waitFor("error", () -> !events.isEmpty());
        assertEquals("[error -10]", events.toString());
    }

    private PreLoadADListener listener() {
        return new PreLoadADListener() {
            @Override
            public void onPreWillLoad() {
            }

            @Override
            public void onPreError(int code, String msg) {
                events.add("preError " + code);
            }

            @Override
            public void onPerLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onPerLoadFailure(int code, String msg) {
                events.add("failed " + code);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }
        };
    }
}
