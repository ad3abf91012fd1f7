/*
 * Clock helpers: the current Unix time in whole seconds, and a day-only date string for a
 * millisecond time.
 */
package com.synono.game.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间戳（秒）
     */
    public static long getTimeStamp() {
        // Integer division drops the milliseconds, so 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 毫秒时间戳转日期，如 2024-05-01
     */
    public static String timeMillisTransformDateByDay(long timeMillis) {
        // A new formatter on each call uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }
}
