// Stand-in for the TopOn (AnyThink) ad SDK's ATSplashAd: creating it loads the splash and shows the
// placeholder in the container and ticks its countdown (the time left); after a short time the
// countdown ends and it is dismissed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import standin.PlaceholderAd;

public class ATSplashAd {

    public ATSplashAd(final Activity activity, final ViewGroup container, String placementId,
            final ATSplashAdListener listener) {
        final ATAdInfo info = new ATAdInfo();
        PlaceholderAd.post(listener::onAdLoaded, () -> PlaceholderAd.showFor(activity, container,
                () -> {
                    listener.onAdShow(info);
                    listener.onAdTick(PlaceholderAd.SHOW_MS);
                }, () -> listener.onAdClick(info),
                () -> listener.onAdTick(0), () -> listener.onAdDismiss(info)));
    }
}
