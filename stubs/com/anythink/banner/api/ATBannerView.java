// Stand-in for the TopOn (AnyThink) ad SDK's ATBannerView: the banner view the app attaches itself.
// It holds the placeholder; loadAd reports the banner loaded, and it reports the show once it is
// both loaded and on screen.
package com.anythink.banner.api;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import standin.PlaceholderAd;

public class ATBannerView extends FrameLayout {

    private ATBannerListener listener;
    private final ATAdInfo info = new ATAdInfo();
    private boolean loaded;

    public ATBannerView(Activity activity) {
        super(activity);
        addView(PlaceholderAd.view(activity, () -> listener.onBannerClicked(info)));
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setUnitId(String unitId) {
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            loaded = true;
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                listener.onBannerShow(info);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            PlaceholderAd.post(() -> listener.onBannerShow(info));
        }
    }
}
