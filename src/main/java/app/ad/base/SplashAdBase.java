/*
 * Abstract base for splash ads. Unlike the other ad bases, it has a single load path and no
 * preload step or reporting listener. loadSplash stores the activity and container weakly and
 * calls requestSplash. The subclass then reads them through getActivity, which skips a finishing
 * activity, and getContainer.
 */
package app.ad.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import ad.config.AdInfo;

import com.synono.game.sdk.ad.listener.ADSplashListener;

import java.lang.ref.WeakReference;

/** 开屏广告基类 */
public abstract class SplashAdBase {

  public AdInfo adInfo;
  /** 弱引用的上下文 */
  public WeakReference<Activity> activityRef;
  /** 弱引用的广告容器 */
  public WeakReference<ViewGroup> containerRef;

  public void setAdInfo(@NonNull AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  /**
   * 加载广告
   *
   * @param activity 上下文
   * @param adContainer 广告容器
   * @param adListener 广告回调
   */
  public final void loadSplash(
      @NonNull Activity activity,
      @NonNull ViewGroup adContainer,
      @NonNull ADSplashListener adListener) {
    // These are stored before requestSplash so the subclass can read them during that call.
    activityRef = new WeakReference<>(activity);
    containerRef = new WeakReference<>(adContainer);
    requestSplash(adListener);
  }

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
   * Returns null only when no load has happened or the container has been collected.
   */
  public ViewGroup getContainer() {
    if (containerRef != null) {
      return containerRef.get();
    }
    return null;
  }

  /**
   * 请求广告
   *
   * @param adListener 广告回调
   */
  public abstract void requestSplash(@NonNull ADSplashListener adListener);
}
