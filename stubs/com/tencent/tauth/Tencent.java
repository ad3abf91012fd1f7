// Stand-in for the QQ connect SDK's entry class and the QQ app behind it: sign-in answers an openid and an
// access token, a share to QQ or QZone succeeds once it has a title and a link. Answers are posted to the
// main looper.
package com.tencent.tauth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    // Share parameter keys.
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_IMAGE_URL = "imageUrl";
    public static final String KEY_TARGET_URL = "targetUrl";
    public static final String KEY_APP_NAME = "appName";

    private static final int ERROR_PARAM = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Signs in; onComplete gets a JSONObject with openid and access_token. */
    public void login(Context context, String scope, IUiListener listener) {
        if (TextUtils.isEmpty(appId)) {
            post(() -> listener.onError(new UiError(ERROR_PARAM, "appid为空")));
            return;
        }
        try {
            JSONObject answer = new JSONObject()
                    .put("openid", UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes())
                            .toString().replace("-", "").toUpperCase())
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            post(() -> listener.onComplete(answer));
        } catch (JSONException e) {
            post(() -> listener.onError(new UiError(-1, e.getMessage())));
        }
    }

    public void shareToQQ(Context context, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Context context, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString(KEY_TITLE)) || TextUtils.isEmpty(params.getString(KEY_TARGET_URL))) {
            post(() -> listener.onError(new UiError(ERROR_PARAM, "分享标题或链接为空")));
            return;
        }
        post(() -> listener.onComplete(new JSONObject()));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
