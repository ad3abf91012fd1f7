/*
 * Keeps one random id per install. It is read from private preferences, or created and stored on
 * the first call when none is saved.
 */
package com.synono.game.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 用户唯一ID：第一次调用时生成，保存在SharedPreferences里，同一次安装内保持不变。
 */
public class UUIDUtils {

    private static final String PREFS_NAME = "jy_sdk_uuid";
    private static final String KEY_UUID = "uuid";

    /**
     * synchronized stops two first calls in this process from each creating a different id.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned.
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
