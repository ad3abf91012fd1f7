/*
 * Receives the SDK's splash load result and reports it to ADSplashListener. Errors become
 * onAdFailed and timeouts become onAdLoadFailed. On success, the container's contents are replaced
 * by the splash view and a SplashInteractionListener is attached. The ad object, caller listener
 * and container are fixed at construction for one request.
 */
package ad.banner.express;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.base.utils.LogUtils;

public class SplashLoadListener implements TTAdNative.SplashAdListener {

    public final CsjSplashAd csjSplashAd;
    public final ADSplashListener listener;
    public final ViewGroup group;

    public SplashLoadListener(CsjSplashAd csjSplashAd, ADSplashListener listener, ViewGroup group) {
        this.csjSplashAd = csjSplashAd;
        this.listener = listener;
        this.group = group;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.e("加载穿山甲开屏广告出错, 加载下一条：code:" + code + ", msg:" + message);
        if (listener != null) {
            listener.onAdFailed(csjSplashAd.adInfo, code, message);
        }
    }

    @Override
    public void onTimeout() {
        LogUtils.e("加载穿山甲开屏广告加载超时");
        if (listener != null) {
            // A timeout is reported through onAdLoadFailed with -2, not through onAdFailed like
            // SDK errors, so callers must handle both callbacks.
            listener.onAdLoadFailed(csjSplashAd.adInfo, -2, "加载穿山甲开屏广告加载超时");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        LogUtils.i("加载穿山甲开屏广告成功, ADID:" + csjSplashAd.adInfo.adId);
        if (listener != null) {
            listener.onAdLoadSuccess(csjSplashAd.adInfo);
        }
        View view = ad.getSplashView();
        if (group != null) {
            // Existing children are removed first, so the container holds only the splash view.
            group.removeAllViews();
            group.addView(view);
        } else {
            LogUtils.e("穿山甲开屏广告ViewGroup被释放");
        }
        // Passing this lets the interaction listener share the same caller listener and
        // CsjSplashAd state.
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

}
