// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD: loadAD reports the ad loaded and cached;
// showAD puts the placeholder over the activity, which ends by itself (complete, reward, close).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import standin.PlaceholderAd;

public class RewardVideoAD {

    private final Activity activity;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.post(listener::onADLoad, listener::onVideoCached);
    }

    public void showAD() {
        final RewardVideoADListener l = listener;
        PlaceholderAd.post(() -> PlaceholderAd.showFor(activity, null, () -> {
            l.onADShow();
            l.onADExpose();
        }, l::onADClick, l::onVideoComplete, l::onReward, l::onADClose));
    }
}
