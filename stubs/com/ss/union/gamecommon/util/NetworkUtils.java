// Stand-in for the embedded game-platform SDK's NetworkUtils: the common request params, from the
// registered app info and the param provider (whose addRequestParans adds its own).
package com.ss.union.gamecommon.util;

import android.net.Uri;

import com.ss.union.gamecommon.app.AppInfo;
import com.ss.union.gamecommon.net.NameValuePair;
import com.ss.union.sdk.common.SdkInfo;
import com.ss.union.sdk.common.config.CommonParams;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
    private static volatile SdkInfo paramProvider;

    public static void setParamProvider(SdkInfo provider) {
        paramProvider = provider;
    }

    // withAppInfo adds the app id, channel, version and device id; isPost is handed to the provider.
    public static List<NameValuePair> getCommonParams(boolean withAppInfo, boolean isPost) {
        List<NameValuePair> list = new ArrayList<>();
        if (withAppInfo) {
            list.add(new NameValuePair("app_id", CommonParams.getAppId()));
            list.add(new NameValuePair("channel", CommonParams.getChannel()));
            AppInfo.Provider info = AppInfo.getProvider();
            if (info != null) {
                list.add(new NameValuePair("version_name", info.getVersionName()));
                list.add(new NameValuePair("version_code", String.valueOf(info.getVersionCode())));
                list.add(new NameValuePair("device_id", info.getDeviceId()));
            }
        }
        SdkInfo provider = paramProvider;
        if (provider != null) {
            provider.addRequestParans(list, isPost);
        }
        return list;
    }

    public static String addCommonParams(String url, boolean withAppInfo, boolean isPost) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (NameValuePair p : getCommonParams(withAppInfo, isPost)) {
            if (!StringUtils.isEmpty(p.getValue())) {
                builder.appendQueryParameter(p.getName(), p.getValue());
            }
        }
        return builder.build().toString();
    }
}
