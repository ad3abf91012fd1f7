// Stand-in for the GDT (Tencent ads) SDK's UnifiedBannerView: the banner view the app attaches
// itself. It holds the placeholder; loadAD reports the ad received, and it reports the exposure
// once it is both received and on screen. destroy() takes the placeholder away.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private boolean received;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        addView(PlaceholderAd.view(activity, listener::onADClicked));
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        PlaceholderAd.post(() -> {
            received = true;
            listener.onADReceive();
            if (isAttachedToWindow()) {
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (received) {
            PlaceholderAd.post(listener::onADExposure);
        }
    }
}
