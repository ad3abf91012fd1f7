// Stand-in for the CSJ (Pangle) ad SDK's TTNativeExpressAd: a loaded template ad (banner, native or
// interstitial). render() hands out the placeholder view; a banner or native ad then reports its
// show, an interstitial shows over the activity and is dismissed by itself after a short time.
// destroy() releases the listener, so a click on a destroyed ad reports nothing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.PlaceholderAd;

public class TTNativeExpressAd {

    private final Context context;
    private final boolean interstitial;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, boolean interstitial) {
        this.context = context;
        this.interstitial = interstitial;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        if (interstitial) {
            PlaceholderAd.post(() -> l.onRenderSuccess(null, 0, 0));
            return;
        }
        final View[] view = new View[1];
        view[0] = PlaceholderAd.view(context, () -> {
            if (listener != null) {
                listener.onAdClicked(view[0], 2);
            }
        });
        PlaceholderAd.post(() -> l.onRenderSuccess(view[0], 0, 0), () -> l.onAdShow(view[0], 2));
    }

    public void showInteractionExpressAd(final Activity activity) {
        final AdInteractionListener l = (AdInteractionListener) listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, () -> l.onAdShow(null, 2),
                () -> l.onAdClicked(null, 2), l::onAdDismiss));
    }

    public void destroy() {
        listener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
