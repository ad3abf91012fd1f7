// Stand-in for the CSJ (Pangle) ad SDK's TTAdNative: the ad loader. Every request is filled with
// one placeholder ad, delivered on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.PlaceholderAd;

public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener) {
        final TTSplashAd ad = new TTSplashAd(context);
        PlaceholderAd.post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final TTRewardVideoAd ad = new TTRewardVideoAd();
        PlaceholderAd.post(() -> listener.onRewardVideoAdLoad(ad), listener::onRewardVideoCached);
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        PlaceholderAd.post(() -> listener.onFullScreenVideoAdLoad(ad), listener::onFullScreenVideoCached);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(new TTNativeExpressAd(context, true), listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(new TTNativeExpressAd(context, false), listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        deliver(new TTNativeExpressAd(context, false), listener);
    }

    /**
     * The slot is ignored, so the list always holds one ad whatever setAdCount asked for, and
     * onError is never called, unlike the real SDK, which can fill several ads or report an error.
     */
    private static void deliver(final TTNativeExpressAd ad, final NativeExpressAdListener listener) {
        final List<TTNativeExpressAd> ads = Collections.singletonList(ad);
        PlaceholderAd.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
