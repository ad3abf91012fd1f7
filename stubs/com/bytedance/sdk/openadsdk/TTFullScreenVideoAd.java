// Stand-in for the CSJ (Pangle) ad SDK's TTFullScreenVideoAd: a loaded full-screen video. Showing
// puts the placeholder over the activity; it ends by itself (complete, close).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.PlaceholderAd;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(final Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, l::onAdShow, l::onAdVideoBarClick,
                l::onVideoComplete, l::onAdClose));
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
