package com.synono.game.sdk.base.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * Flattens one JSON object into key/value text. Never returns null: a null or unparseable
     * source gives an empty map. A key that is absent, null or empty is left out, so get() gives
     * null for it. Nested objects and arrays come back as their JSON text, ready to be parsed again.
     */
    @NonNull
    public static Map<String, String> getKeyMap(@Nullable String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (object.isNull(key)) {
                    continue;
                }
                String value = object.optString(key);
                if (!value.isEmpty()) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtils.e("JsonUtils.getKeyMap: " + e.getMessage());
        }
        return map;
    }

    /**
     * Each element of a JSON array as text; objects come back as their JSON text. A null or
     * unparseable source gives an empty list.
     */
    @NonNull
    public static List<String> getList(@Nullable String jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            LogUtils.e("JsonUtils.getList: " + e.getMessage());
        }
        return list;
    }
}
