// Stand-in for the GDT (Tencent ads) SDK's SplashAD: fetchAndShowIn puts the placeholder into the
// container, reports load and exposure, and after a short time takes it away and reports the
// dismissal.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import standin.PlaceholderAd;

public class SplashAD {

    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final SplashADListener l = listener;
        PlaceholderAd.post(() -> l.onADLoaded(System.currentTimeMillis() + PlaceholderAd.SHOW_MS),
                () -> PlaceholderAd.showFor(activity, container, () -> {
                    l.onADPresent();
                    l.onADExposure();
                }, l::onADClicked, () -> l.onADTick(0), l::onADDismissed));
    }
}
