// Stand-in for the KS (Kuaishou) ad SDK's KsFullScreenVideoAd: a loaded full-screen video. Showing
// puts the placeholder over the activity; it ends by itself (play end, page dismiss).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.PlaceholderAd;

public class KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(final Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, l::onVideoPlayStart, l::onAdClicked,
                l::onVideoPlayEnd, l::onPageDismiss));
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
