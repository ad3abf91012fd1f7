/*
 * Drives QQ sign-in and sharing through the Tencent SDK: the setters fill the request, start
 * checks the QQ app id from ProviderRegistry, creates a Tencent instance and then either signs in,
 * handing openid and access token on to ProviderRegistry.requestProfile, or shares to QQ friends
 * or QQ Zone. Every outcome is reported through the given ProviderCallback.
 */
package sdk.core.game.impl.auth.qq;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.synono.game.sdk.base.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import sdk.core.game.impl.auth.provider.ProviderCallback;
import sdk.core.game.impl.auth.provider.ProviderRegistry;

/**
 * QQ请求：121 登录，133 分享（QQ好友或QQ空间）
 */
public class QqRequest {

    private final Context context;
    /**
     * Left at 0, type matches neither branch and start fails with -1.
     */
    private int type;
    /**
     * false by default, which shares to QQ friends; setQZone(true) switches the share to QQ Zone.
     */
    private boolean qZone;
    private String title;
    private String summary;
    private String imageUrl;
    private String targetUrl;
    private String appName;

    public QqRequest(Context context) {
        this.context = context;
    }

    public QqRequest setType(int type) {
        this.type = type;
        return this;
    }

    public QqRequest setQZone(boolean qZone) {
        this.qZone = qZone;
        return this;
    }

    public QqRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public QqRequest setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public QqRequest setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public QqRequest setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public QqRequest setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * 发起请求，结果在主线程回调
     */
    public void start(ProviderCallback callback) {
        String appId = ProviderRegistry.getInstance().getQqAppId();
        // Null and empty app ids both stop here, before the Tencent SDK is touched.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("QQ AppId为空，请检查JYGAME_QQAPPID配置");
            callback.onFailure(-1, "QQ AppId为空");
            return;
        }
        Tencent tencent = Tencent.createInstance(appId, context);

        if (type == 121) {
            // "all" is the permission scope passed to the sign-in.
            tencent.login(context, "all", new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    // The openid and token are exchanged for the user's profile by the SDK backend.
                    JSONObject json = (JSONObject) response;
                    Map<String, String> params = new HashMap<>();
                    params.put("openid", json.optString("openid"));
                    params.put("access_token", json.optString("access_token"));
                    // The profile request then answers the same callback, so onSuccess with the
                    // LoginResult comes from there, not from this listener.
                    ProviderRegistry.requestProfile("qq", params, ProviderRegistry.getInstance().getQqSecret(), callback);
                }

                @Override
                public void onError(UiError error) {
                    callback.onFailure(error.errorCode, error.errorMessage);
                }

                @Override
                public void onCancel() {
                    // Sign-in callers only listen to onFailure, so a cancelled sign-in is a failure.
                    callback.onFailure(-2, "用户取消登录");
                }
            });
        } else if (type == 133) {
            // Setters never called leave their values null in the bundle.
            Bundle params = new Bundle();
            params.putString(Tencent.KEY_TITLE, title);
            params.putString(Tencent.KEY_SUMMARY, summary);
            params.putString(Tencent.KEY_IMAGE_URL, imageUrl);
            params.putString(Tencent.KEY_TARGET_URL, targetUrl);
            params.putString(Tencent.KEY_APP_NAME, appName);
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    callback.onSuccess();
                }

                @Override
                public void onError(UiError error) {
                    callback.onFailure(error.errorCode, error.errorMessage);
                }

                @Override
                public void onCancel() {
                    // Unlike sign-in, a cancelled share is reported through onCancel.
                    callback.onCancel();
                }
            };
            if (qZone) {
                tencent.shareToQzone(context, params, listener);
            } else {
                tencent.shareToQQ(context, params, listener);
            }
        } else {
            callback.onFailure(-1, "不支持的QQ请求类型：" + type);
        }
    }
}
