/*
 * Requests a splash ad from the com.qq.e SDK, which fetches it and displays it in the given
 * container in one call, and forwards its lifecycle to an ADSplashListener. The request is refused
 * with onAdFailed and -1 if the activity or container is gone or an ID is empty. Otherwise clicked
 * is reset and onAdWillLoad fires before the SplashAD is built.
 */
package ad.banner;

import app.ad.base.SplashAdBase;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.game.sdk.ad.listener.ADSplashListener;
import com.synono.game.sdk.base.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdapter extends SplashAdBase {

    /**
     * Reset by each accepted request, so onADClicked reports at most one click per splash however
     * often the user taps.
     */
    public boolean clicked = false;

    @Override
    public void requestSplash(@NonNull final ADSplashListener listener) {
        LogUtils.i("加载广点通开屏广告, ADID:" + adInfo.adId);
        ViewGroup container = getContainer();
        Activity activity = getActivity();
        if (activity == null || container == null) {
            LogUtils.e("拉取广点通开屏广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "广点通开屏广告当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(adInfo.appId) || TextUtils.isEmpty(adInfo.adId) || TextUtils.isEmpty(adInfo.platform)) {
            if (listener != null) {
                listener.onAdFailed(adInfo, -1, "广点通开屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        //重置点击数据
        clicked = false;
        //请求广告
        if (listener != null) {
            listener.onAdWillLoad(adInfo);
        }
        // No reference to the SplashAD is kept, and fetchAndShowIn both loads and displays the ad,
        // so there is no separate show step.
        new SplashAD(activity, adInfo.appId, adInfo.adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtils.d("广告关闭时调用，可能是用户关闭或者展示时间到");
                if (listener != null) {
                    listener.onAdClose(adInfo);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Passes the SDK's own error code through, unlike the -1 used for the local checks
                // above.
                LogUtils.e("加载广点通开屏光出错, 加载下一条：" + error.getErrorMsg());
                if (listener != null) {
                    listener.onAdFailed(adInfo, error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                LogUtils.d("广点通开屏广告被点击");
                if (listener == null || clicked) {
                    return;
                }
                LogUtils.d("广点通开屏广告被点击，记录本次点击行为");
                clicked = true;
                listener.onAdClicked(adInfo);
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                LogUtils.i("广点通开屏广告曝光成功，ADID: " + adInfo.adId);
                if (listener != null) {
                    listener.onAdShowSuccess(adInfo);
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtils.i("加载广点通开屏广告成功, ADID:" + adInfo.adId);
                if (listener != null) {
                    listener.onAdLoadSuccess(adInfo);
                }
            }
        }).fetchAndShowIn(container);
    }

}
