// Stand-in for the embedded game-platform SDK's InitChecker: builds init-check items and logs the
// report it is handed.
package com.ss.union.login.sdk.check;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class InitChecker {
    public static JSONObject buildItem(String type, String name, Map<String, Object> params) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("type", type);
        item.put("name", name);
        if (params != null) {
            item.put("params", new JSONObject(params));
        }
        return item;
    }

    public static void report(JSONArray items) {
        Log.d("InitChecker", "report: " + items);
    }
}
