// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: one native template ad, holding
// the placeholder. render() reports to its loader's listener: rendered, then exposed.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {

    /** Pattern type 2 is video; the placeholder is a plain image-like ad. */
    private static final int PATTERN_IMAGE = 1;

    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Activity activity, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.listener = listener;
        addView(PlaceholderAd.view(activity, () -> listener.onADClicked(this)));
    }

    public AdData getBoundData() {
        return new AdData();
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        PlaceholderAd.post(() -> listener.onRenderSuccess(this), () -> listener.onADExposure(this));
    }

    public void destroy() {
        removeAllViews();
    }

    /** The data bound to the ad. */
    public static class AdData {
        public int getAdPatternType() {
            return PATTERN_IMAGE;
        }
    }
}
