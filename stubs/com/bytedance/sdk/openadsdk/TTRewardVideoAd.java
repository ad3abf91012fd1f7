// Stand-in for the CSJ (Pangle) ad SDK's TTRewardVideoAd: a loaded reward video. Showing puts the
// placeholder over the activity; it ends by itself (complete, reward, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.PlaceholderAd;

public class TTRewardVideoAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, l::onAdShow, l::onAdVideoBarClick,
                l::onVideoComplete, () -> l.onRewardVerify(true, 1, "reward", 0, ""), l::onAdClose));
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }
}
