// Stand-in for the CSJ (Pangle) ad SDK's TTSplashAd: a loaded splash ad. Its view is the
// placeholder; once the interaction listener is set it reports the show, and after a short time
// the end of the countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.PlaceholderAd;

public class TTSplashAd {

    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = PlaceholderAd.view(context, () -> listener.onAdClicked(view, 2));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        PlaceholderAd.post(() -> listener.onAdShow(view, 2));
        PlaceholderAd.postDelayed(PlaceholderAd.SHOW_MS, listener::onAdTimeOver);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
