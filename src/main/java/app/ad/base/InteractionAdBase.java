/*
 * Abstract base for interstitial providers. The activity is stored weakly by preload or
 * loadInteractionExpress before the request is delegated to requestPreLoad or
 * requestInteractionExpress. getActivity returns it only while it is alive and not finishing. The
 * shared preLoadListener turns each preload result into a JYBI.sendADLog call built from adInfo.
 * Success logs 2, failure logs 3, and either error callback logs 1000.
 */
package app.ad.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import ad.config.AdInfo;

import com.synono.game.sdk.ad.listener.ADInteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;

/** 插屏广告 基类 */
public abstract class InteractionAdBase {
  public AdInfo adInfo;
  /** 上下文 */
  public WeakReference<Activity> activityRef;

  public boolean loaded = false;

  public void setAdInfo(@NonNull AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  /**
   * Overridable, while loadInteractionExpress is final and always stores the activity before
   * requesting.
   */
  public void preload(@NonNull Activity activity, @NonNull PreLoadADListener adListener) {
    activityRef = new WeakReference<>(activity);
    requestPreLoad(adListener);
  }

  /**
   * 加载广告
   *
   * @param activity 上下文
   * @param adListener 广告回调
   */
  public final void loadInteractionExpress(
      @NonNull Activity activity,
      @NonNull ADInteractionExpressListener adListener) {
    activityRef = new WeakReference<>(activity);
    requestInteractionExpress(adListener);
  }

  /**
   * Yields null if the activity was collected or is finishing, so a subclass must check before
   * showing the interstitial.
   */
  public Activity getActivity() {
    if (activityRef != null) {
      Activity activity = activityRef.get();
      if (activity != null && !activity.isFinishing()) {
        return activity;
      }
    }
    return null;
  }

  /**
   * 请求预加载广告
   *
   * @param adListener 广告回调
   */
  public abstract void requestPreLoad(@NonNull PreLoadADListener adListener);

  /**
   * 请求广告
   *
   * @param adListener 广告回调
   */
  public abstract void requestInteractionExpress(@NonNull ADInteractionExpressListener adListener);

  // 预加载监听，各回调上报对应的状态码
  public PreLoadADListener preLoadListener = new PreLoadADListener() {
    @Override
    public void onPreError(@NonNull int code, @NonNull String message) {
      // Reads adInfo directly, so setAdInfo is a precondition for every reporting callback in this
      // listener.
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          1000);
    }

    @Override
    public void onPreWillLoad() {
    }

    // Code 2 marks a successful preload.
    @Override
    public void onPerLoadSuccess() {
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          2);
    }

    @Override
    public void onPerLoadFailure(@NonNull int code, @NonNull String message) {
      // Code 3 marks a failed preload; the error code and message are not forwarded.
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          3);
    }

    @Override
    public void onError(int code, String msg) {
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          1000);
    }
  };
}
