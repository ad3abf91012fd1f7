// Stand-in for the GDT (Tencent ads) SDK's UnifiedInterstitialAD: loadAD reports a received ad;
// show puts the placeholder over the activity, which closes by itself after a short time.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import standin.PlaceholderAd;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
            UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.post(listener::onADReceive);
    }

    public void show() {
        final UnifiedInterstitialADListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, () -> {
            l.onADOpened();
            l.onADExposure();
        }, l::onADClicked, l::onADClosed));
    }
}
