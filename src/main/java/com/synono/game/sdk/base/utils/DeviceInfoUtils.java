/*
 * Screen helpers: the activity's width in pixels, and a pixel-to-dp conversion that uses the
 * display density.
 */
package com.synono.game.sdk.base.utils;

import android.app.Activity;
import android.content.Context;

public class DeviceInfoUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * px转dp
     */
    public static float px2dip(Context context, int px) {
        // For example, 1080 px at density 3.0 gives 360.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
