/*
 * Small helpers that read app-level facts through a Context: a manifest meta-data value as text,
 * the app's display label, and whether an activity's current configuration is landscape. Each call
 * asks the system again, and nothing is cached.
 */
package com.synono.game.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

public class AppUtils {

    /**
     * 读取application的meta-data，没有配置时返回null。
     * Numeric values (e.g. an app id written as digits) come back as text.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An app with no meta-data at all has a null bundle, which gives null here instead of
            // an exception.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // This error line only appears when LogUtils debug output is on.
            LogUtils.e("getAppMetaData " + key + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取应用名称（app label）
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // A missing label gives an empty string instead of null.
        return label == null ? "" : label.toString();
    }

    /**
     * 当前是否横屏
     */
    public static boolean isLandScape(Activity activity) {
        // Square or undefined orientation counts as not landscape.
        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
