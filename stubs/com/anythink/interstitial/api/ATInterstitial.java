// Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitial: load reports the ad loaded (then it is
// ready); show puts the placeholder over the activity, which plays and closes by itself.
package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;

import standin.PlaceholderAd;

public class ATInterstitial {

    private final ATAdInfo info = new ATAdInfo();
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Activity activity, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        final ATInterstitialListener l = listener;
        PlaceholderAd.post(() -> {
            ready = true;
            l.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(final Activity activity) {
        ready = false;
        final ATInterstitialListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, () -> {
            l.onInterstitialAdShow(info);
            l.onInterstitialAdVideoStart(info);
        }, () -> l.onInterstitialAdClicked(info), () -> l.onInterstitialAdVideoEnd(info),
                () -> l.onInterstitialAdClose(info)));
    }
}
