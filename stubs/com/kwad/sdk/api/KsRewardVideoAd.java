// Stand-in for the KS (Kuaishou) ad SDK's KsRewardVideoAd: a loaded reward video. Showing puts the
// placeholder over the activity; it ends by itself (play end, reward, page dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.PlaceholderAd;

public class KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, l::onVideoPlayStart, l::onAdClicked,
                l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss));
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
