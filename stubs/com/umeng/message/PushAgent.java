// Stand-in for the Umeng push SDK's PushAgent: registration answers on the main looper with a
// device token made once per agent, or fails when UMConfigure was given no app key or push secret.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    /** The token handed out by the last successful registration; null before. */
    public String deviceToken;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(UMConfigure.appKey) || TextUtils.isEmpty(UMConfigure.pushSecret)) {
                    callback.onFailure("-1", "appkey or push secret is empty");
                    return;
                }
                if (deviceToken == null) {
                    deviceToken = UUID.randomUUID().toString().replace("-", "");
                }
                callback.onSuccess(deviceToken);
            }
        });
    }
}
