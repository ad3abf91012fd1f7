// Stand-in for the TopOn (AnyThink) ad SDK's ATRewardVideoAd: load reports the ad loaded (then it is
// ready); show puts the placeholder over the activity, which ends by itself (end, reward, close).
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import standin.PlaceholderAd;

public class ATRewardVideoAd {

    private final ATAdInfo info = new ATAdInfo();
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATRewardVideoListener l = listener;
        PlaceholderAd.post(() -> {
            ready = true;
            l.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(final Activity activity) {
        ready = false;
        final ATRewardVideoListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, () -> l.onRewardedVideoAdPlayStart(info),
                () -> l.onRewardedVideoAdPlayClicked(info), () -> l.onRewardedVideoAdPlayEnd(info),
                () -> l.onReward(info), () -> l.onRewardedVideoAdClosed(info)));
    }
}
