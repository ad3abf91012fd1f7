/*
 * Abstract base for native template ads. Both final loadNativeExpress overloads store the activity
 * and container weakly, then call requestPreLoad or requestNativeExpress in the subclass.
 * getActivity and getContainer give those objects back, and getActivity also filters out a
 * finishing activity. preLoadListener logs preload outcomes to JYBI.sendADLog with the adInfo
 * fields: 2 on success, 3 on failure and 1000 on either error callback.
 */
package app.ad.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import ad.config.AdInfo;

import com.synono.game.sdk.ad.listener.ADNativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.bi.JYBI;

import java.lang.ref.WeakReference;

/** 原生模板广告基类 */
public abstract class NativeExpressAdBase {

  public AdInfo adInfo;
  /** 弱引用的上下文 */
  public WeakReference<Activity> activityRef;
  /** 弱引用的广告容器 */
  public WeakReference<ViewGroup> containerRef;

  public boolean loaded = false;

  public void setAdInfo(@NonNull AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  /**
   * 预加载广告
   *
   * @param activity 上下文
   * @param adContainer 广告容器
   * @param adListener 广告回调
   */
  public final void loadNativeExpress(
      @Nullable Activity activity,
      @NonNull ViewGroup adContainer,
      @NonNull PreLoadADListener adListener) {
    // The activity may be null here. A weak reference to null simply makes getActivity return
    // null, so a subclass must handle a missing activity.
    activityRef = new WeakReference<>(activity);
    containerRef = new WeakReference<>(adContainer);
    requestPreLoad(adListener);
  }

  /**
   * 加载广告
   *
   * @param activity 上下文
   * @param adContainer 广告容器
   * @param adListener 广告回调
   */
  public final void loadNativeExpress(
      @Nullable Activity activity,
      @NonNull ViewGroup adContainer,
      @NonNull ADNativeExpressListener adListener) {
    activityRef = new WeakReference<>(activity);
    containerRef = new WeakReference<>(adContainer);
    requestNativeExpress(adListener);
  }

  /**
   * Returns null in three cases: nothing was loaded, the referent was collected, or the activity
   * is finishing.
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
   * No finishing check applies to the container; only collection makes this null.
   */
  public ViewGroup getContainer() {
    if (containerRef != null) {
      return containerRef.get();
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
  public abstract void requestNativeExpress(@NonNull ADNativeExpressListener adListener);

  // 预加载监听，各回调上报对应的状态码
  public PreLoadADListener preLoadListener = new PreLoadADListener() {
    @Override
    public void onPreError(@NonNull int code, @NonNull String message) {
      // adInfo must be set before any of these callbacks run, since each one reads its fields.
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          1000);
    }

    // Intentionally empty: only outcomes are reported, not the start of loading.
    @Override
    public void onPreWillLoad() {
    }

    @Override
    public void onPerLoadSuccess() {
      JYBI.sendADLog(adInfo.sceneId, adInfo.appId, adInfo.adId, adInfo.adStyle, adInfo.platform,
          2);
    }

    @Override
    public void onPerLoadFailure(@NonNull int code, @NonNull String message) {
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
