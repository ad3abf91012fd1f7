/*
 * Supplies the JSON key names under which one slot's ad config is stored: a key for the
 * per-platform app ids, a disable-all flag, a list of disabled app versions, and an ad-id key and
 * a sort key for each ad type. AdManager.AdConfig reads its JSON through these names, and its
 * getKey maps the numeric ad type codes to the matching pair.
 */
package ad.config;

import android.support.annotation.NonNull;

/*
 * @description 广告配置项Key
 */
public class AdConfigKeys {

    /**
     * The object under this key maps platform names such as ttad or gdt to app ids, and every ad
     * type shares it.
     */
    @NonNull
    public String getAppIdAllKey() {
        return "ad_appid_all";
    }

    @NonNull
    public String getBannerAdIdKey() {
        return "ad_adid_banner";
    }

    @NonNull
    public String getBannerSortKey() {
        return "ad_sort_banner";
    }

    /**
     * A value of 1 under this key turns every ad type off in AdConfig.isEnabled, and a missing key
     * reads as 0.
     */
    @NonNull
    public String getDisableAllKey() {
        return "ad_disable_all";
    }

    /**
     * Its value is a JSON array of app version strings, and an exact match with the app's app_ver
     * disables ads.
     */
    @NonNull
    public String getDisableVersionKey() {
        return "ad_disable_version";
    }

    @NonNull
    public String getFullscreenVideoAdIdKey() {
        return "ad_adid_fullscreen_video";
    }

    @NonNull
    public String getFullscreenVideoSortKey() {
        return "ad_sort_fullscreen_video";
    }

    @NonNull
    public String getInteractionAdIdKey() {
        return "ad_adid_interaction";
    }

    @NonNull
    public String getInteractionSortKey() {
        return "ad_sort_interaction";
    }

    @NonNull
    public String getNativeAdIdKey() {
        return "ad_adid_native";
    }

    @NonNull
    public String getNativeExpressAdIdKey() {
        return "ad_adid_native_express";
    }

    @NonNull
    public String getNativeExpressSortKey() {
        return "ad_sort_native_express";
    }

    @NonNull
    public String getNativeSortKey() {
        return "ad_sort_native";
    }

    @NonNull
    public String getRewardVideoAdIdKey() {
        return "ad_adid_reward_video";
    }

    @NonNull
    public String getRewardVideoSortKey() {
        return "ad_sort_reward_video";
    }

    @NonNull
    public String getSplashAdIdKey() {
        return "ad_adid_splash";
    }

    @NonNull
    public String getSplashSortKey() {
        return "ad_sort_splash";
    }
}
