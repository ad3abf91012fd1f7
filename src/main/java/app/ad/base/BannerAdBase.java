/*
 * Abstract base for banner ad providers. Both final loadBanner overloads store the activity and
 * container as weak references, then hand off to the subclass through requestPreLoad or
 * requestBanner. Subclasses read those objects back through getActivity and getContainer, which
 * return null once they are collected. The static shownGroups map is shared by every instance, so
 * isShownIn gives the same answer for a container whichever subclass asks.
 */
package app.ad.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import ad.config.AdInfo;

import com.synono.game.sdk.ad.listener.ADBannerListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 横幅广告基类 */
public abstract class BannerAdBase {

  /** 记录每一个广告容器是否有广告。 */
  public static Map<Object, Boolean> shownGroups = new ConcurrentHashMap<>();

  public Map<Object, Boolean> flags = new ConcurrentHashMap<>();

  public AdInfo adInfo;
  /** 弱引用的上下文 */
  public WeakReference<Activity> activityRef;

  public WeakReference<ViewGroup> containerRef;

  public void setAdInfo(@NonNull AdInfo adInfo) {
    this.adInfo = adInfo;
  }

  /**
   * 预加载广告
   *
   * @param currAdId 当前广告id
   * @param activity 上下文
   * @param container 广告容器
   * @param adListener 广告回调
   */
  public final void loadBanner(
      @NonNull String currAdId,
      @NonNull Activity activity,
      @NonNull ViewGroup container,
      @NonNull PreLoadADListener adListener) {
    // Both references must be stored before the request call, because the subclass reads them back
    // through the getters during that call.
    activityRef = new WeakReference<>(activity);
    containerRef = new WeakReference<>(container);
    requestPreLoad(currAdId, adListener);
  }

  /**
   * 加载广告
   *
   * @param currAdId 当前广告id
   * @param activity 上下文
   * @param container 广告容器
   * @param adListener 广告回调
   */
  public final void loadBanner(
      @NonNull String currAdId,
      @NonNull Activity activity,
      @NonNull ViewGroup container,
      @NonNull ADBannerListener adListener) {
    activityRef = new WeakReference<>(activity);
    containerRef = new WeakReference<>(container);
    requestBanner(currAdId, adListener);
  }

  /**
   * Returns null when no load has run, when the activity has been collected, or when it is
   * finishing, so callers must null-check before showing anything.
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
   * Unlike getActivity, there is no lifecycle check here, so a detached but still referenced
   * container is returned as is.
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
   * @param currAdId 当前广告id
   * @param adListener 广告回调
   */
  public abstract void requestPreLoad(@NonNull String currAdId, @NonNull PreLoadADListener adListener);

  /**
   * 请求广告
   *
   * @param currAdId 当前广告id
   * @param adListener 广告回调
   */
  public abstract void requestBanner(@NonNull String currAdId, @NonNull ADBannerListener adListener);

  /**
   * 检查当前容器是否加载过广告
   *
   * @param adContainer 广告容器
   */
  public boolean isShownIn(@NonNull ViewGroup adContainer) {
    // The null check matters because ConcurrentHashMap throws on a null key. Checking containsKey
    // before get also avoids unboxing a null Boolean, so a container never recorded yields false.
    if (adContainer != null && shownGroups.containsKey(adContainer)) {
      return shownGroups.get(adContainer);
    }
    return false;
  }

  /**
   * 检查当前容器是否正在展示广告
   *
   * @param adContainer 广告容器
   */
  public abstract boolean hasBanner(@NonNull ViewGroup adContainer);
}
