// Stand-in for the KS (Kuaishou) ad SDK's KsFeedAd: a loaded feed (native template) ad. Its view is
// the placeholder; once the interaction listener is set it reports the show.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import standin.PlaceholderAd;

public class KsFeedAd {

    private View view;
    private AdInteractionListener listener;

    public View getFeedView(Activity activity) {
        if (view == null) {
            view = PlaceholderAd.view(activity, () -> listener.onAdClicked());
        }
        return view;
    }

    public void setAdInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        PlaceholderAd.post(listener::onAdShow);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
