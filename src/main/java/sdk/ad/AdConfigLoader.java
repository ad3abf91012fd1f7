package sdk.ad;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.synono.game.sdk.base.utils.MD5Utils;
import com.synono.game.sdk.base.utils.TimeUtils;
import com.synono.game.sdk.bi.JYBI;

import sdk.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared loader that holds the applied ad config JSON and sends signed ad config requests.
 */
public class AdConfigLoader {

    @Nullable
    public String configJson;

    public static class AdConfigValue {

        @Nullable
        private String value;

        private AdConfigValue() {}
    }

    public static class AdConfigBuilder {

        @Nullable
        public String value;

        @NonNull
        public AdConfigBuilder withValue(@Nullable String value) {
            this.value = value;
            return this;
        }

        @NonNull
        public AdConfigValue build() {
            AdConfigValue configValue = new AdConfigValue();
            configValue.value = this.value;
            return configValue;
        }
    }

    public static AdConfigLoader instance;

    /**
     * Creates the shared loader once, then sets its config JSON on every call, so a later call
     * replaces an earlier one.
     */
    public static synchronized void initConfig(@NonNull AdConfigValue configValue) {
        if (instance == null) {
            synchronized (AdConfigLoader.class) {
                if (instance == null) {
                    instance = new AdConfigLoader();
                }
            }
        }
        instance.applyConfig(configValue);
    }

    @NonNull
    public static synchronized AdConfigLoader getInstance() {
        // Without a prior initConfig call, the loader starts with a null config JSON. Both methods
        // hold the class lock, so this fallback never resets a config JSON that initConfig has just
        // set.
        if (instance == null) {
            initConfig(new AdConfigBuilder().withValue(null).build());
        }
        return instance;
    }

    /**
     * 获取广告配置
     *
     * @param pid      App ID
     * @param position 广告位ID
     * @param callback 回调函数
     */
    public void requestAdConfig(@NonNull String pid, @NonNull String position, @NonNull int type, @NonNull HttpClient.Callback callback){
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("ad_pos", position);
        params.put("ad_type", String.valueOf(type));

        // App info is copied after pid, ad_pos and ad_type, so an entry with one of those names
        // replaces it.
        Map<String, String> appInfo = JYBI.appInfo;
        if (appInfo != null && !appInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : appInfo.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        // t and sign go in last, so they override any appInfo entries of the same names. The sign
        // hashes only pid, the salt and this timestamp.
        long ts = TimeUtils.getTimeStamp();
        String sign = MD5Utils.getMD5Str(pid + "SIGN_SALT_PLACEHOLDER" + ts);
        params.put("t", String.valueOf(ts));
        params.put("sign", sign);

        HttpClient.post("https://sdk.vendor.example/api/v1/android/ad/config", params, callback);
    }

    /**
     * 获取广告配置列表
     *
     * @param pid      App ID
     * @param callback 回调函数
     */
    public void requestAdConfigList(@NonNull String pid, @NonNull HttpClient.Callback callback){
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);

        Map<String, String> appInfo = JYBI.appInfo;
        if (appInfo != null && !appInfo.isEmpty()) {
            for (Map.Entry<String, String> entry : appInfo.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }

        // Same ordering and signing as requestAdConfig.
        long ts = TimeUtils.getTimeStamp();
        String sign = MD5Utils.getMD5Str(pid + "SIGN_SALT_PLACEHOLDER" + ts);
        params.put("t", String.valueOf(ts));
        params.put("sign", sign);

        HttpClient.post("https://sdk.vendor.example/api/v1/android/ad/config_list", params, callback);
    }

    @NonNull
    public AdManager getAdManager() {
        return AdManager.getInstance();
    }

    @Nullable
    public String getConfigJson() {
        return this.configJson;
    }

    public final void applyConfig(@NonNull AdConfigValue configValue) {
        // Overwrites the config JSON even when the value is null.
        this.configJson = configValue.value;
    }

    /**
     * Same as applyConfig(AdConfigValue) for a plain string (the slot's config JSON).
     */
    public void applyConfig(@Nullable String value) {
        this.configJson = value;
    }

    public void setConfigJson(@Nullable String configJson) {
        this.configJson = configJson;
    }
}
