/*
 * Forwards a shown splash ad's click, show, skip and countdown-end events to the caller's
 * ADSplashListener. It holds no state of its own: the caller's listener, adInfo and the clicked
 * flag are all reached through the SplashLoadListener that created it.
 */
package ad.banner.express;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.synono.game.sdk.base.utils.LogUtils;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    public final SplashLoadListener loadListener;

    public SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.d("穿山甲开屏广告被点击");
        // Only the first click per request is forwarded; the flag lives on CsjSplashAd and is
        // cleared by the next requestSplash.
        if (loadListener.listener != null && !loadListener.csjSplashAd.clicked) {
            LogUtils.d("穿山甲开屏广告被点击，记录本次点击行为");
            loadListener.csjSplashAd.clicked = true;
            loadListener.listener.onAdClicked(loadListener.csjSplashAd.adInfo);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.d("穿山甲开屏广告显示成功");
        if (loadListener.listener != null) {
            loadListener.listener.onAdShowSuccess(loadListener.csjSplashAd.adInfo);
        }
    }

    @Override
    public void onAdSkip() {
        LogUtils.d("穿山甲开屏广告点击跳过");
        if (loadListener.listener != null) {
            loadListener.listener.onAdSkip(loadListener.csjSplashAd.adInfo);
        }
    }

    @Override
    public void onAdTimeOver() {
        LogUtils.d("穿山甲开屏广告倒计时结束");
        if (loadListener.listener != null) {
            loadListener.listener.onAdTimeOver(loadListener.csjSplashAd.adInfo);
        }
    }

}
