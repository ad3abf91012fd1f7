// Stand-in for the Ohayoo SDK's mediation LGMediationAdRewardVideoAd: a loaded reward video, ready
// until shown. Showing puts the placeholder over the activity; it ends by itself (complete,
// reward, close).
package com.ss.union.sdk.ad_mediation.type;

import android.app.Activity;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;

import standin.PlaceholderAd;

public class LGMediationAdRewardVideoAd {

    private final LGMediationAdRewardVideoAdDTO request;
    private InteractionCallback callback;
    private boolean ready = true;

    public LGMediationAdRewardVideoAd(LGMediationAdRewardVideoAdDTO request) {
        this.request = request;
    }

    public boolean isReady() {
        return ready;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showRewardVideoAd(final Activity activity) {
        ready = false;
        final InteractionCallback c = callback;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, c::onRewardedAdShow, c::onRewardClick,
                c::onVideoComplete, () -> c.onRewardVerify(true, request.rewardAmount, request.rewardName),
                c::onRewardedAdClosed));
    }

    public interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
