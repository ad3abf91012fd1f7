// Stand-in for the embedded game-platform SDK's SdkHelper: keeps the OAID (the other init settings
// are not needed here), learns the device id and reports it, on the main thread, to its Callback
// through onIdLoad.
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkHelper {
    public interface Callback {
        void onIdLoad(String did);
    }

    private static volatile SdkHelper instance;

    private final AdsSdkBase sdk;
    private Callback callback;

    public SdkHelper(AdsSdkBase sdk, int loginType) {
        this.sdk = sdk;
    }

    public static void setInstance(SdkHelper helper) {
        instance = helper;
    }

    public static SdkHelper getInstance() {
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setShowToast(boolean showToast) {
    }

    public void setShowDefaultLogo(boolean showDefaultLogo) {
    }

    public void setContext(Context context) {
    }

    public String getOaid() {
        return sdk.getPrefs().getString("oaid", "");
    }

    public void saveOaid(String oaid) {
        sdk.getPrefs().edit().putString("oaid", oaid).apply();
    }

    // The device id is stored on the SDK and then reported.
    public void onDeviceIdLoaded(final String did) {
        sdk.setDeviceId(did);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onIdLoad(did);
                }
            }
        });
    }
}
