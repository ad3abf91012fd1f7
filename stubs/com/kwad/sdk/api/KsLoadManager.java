// Stand-in for the KS (Kuaishou) ad SDK's KsLoadManager: the ad loader. Every request is filled
// with one placeholder ad, delivered on the main looper.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.PlaceholderAd;

public class KsLoadManager {

    KsLoadManager() {
    }

    /**
     * Unlike the real loader, which fetches ads over the network and can report onError, this stub
     * never fails and always delivers exactly one ad to onFeedAdLoad.
     */
    public void loadFeedAd(KsScene scene, final FeedAdListener listener) {
        final List<KsFeedAd> ads = Collections.singletonList(new KsFeedAd());
        PlaceholderAd.post(() -> listener.onFeedAdLoad(ads));
    }

    /**
     * Again one ad and never onError here, unlike the real SDK.
     */
    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd());
        PlaceholderAd.post(() -> listener.onFullScreenVideoAdLoad(ads));
    }

    /**
     * The same single-ad, never-failing behavior as the feed load.
     */
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
        PlaceholderAd.post(() -> listener.onRewardVideoAdLoad(ads));
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
