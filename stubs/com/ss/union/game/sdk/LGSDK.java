// Stand-in for the embedded game-platform SDK's facade LGSDK: init builds the concrete AdsSdkBase
// (GameSdk) and runs its init steps; init callbacks are told once init has finished.
package com.ss.union.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ss.union.gamecommon.LGConfig;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public class LGSDK {
    private static final List<LGSdkInitCallback> initCallbacks = new ArrayList<>();
    private static boolean initFinished;
    private static LGMediationAdService mediationAdService;

    public static void initWithApplication(Application application) {
        AppContext.set(application);
    }

    public static void init(Context context, LGConfig config) {
        if (AppContext.get() == null) {
            AppContext.set(context.getApplicationContext());
        }
        GameSdk gameSdk = new GameSdk(context, config);
        gameSdk.init(context, config);
        gameSdk.initThirdPartSdk(config);
        List<LGSdkInitCallback> waiting;
        synchronized (initCallbacks) {
            initFinished = true;
            waiting = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
        }
        for (LGSdkInitCallback callback : waiting) {
            callback.onInitSuccess();
        }
    }

    // A callback added after init has finished is told at once.
    public static void addSdkInitCallback(LGSdkInitCallback callback) {
        synchronized (initCallbacks) {
            if (!initFinished) {
                initCallbacks.add(callback);
                return;
            }
        }
        callback.onInitSuccess();
    }

    // Asks an Activity for the phone-state permission while it is not granted.
    public static void requestPermissionIfNecessary(Context context) {
        if (context instanceof Activity && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    public static synchronized LGMediationAdService getMediationAdService() {
        if (mediationAdService == null) {
            mediationAdService = new LGMediationAdService();
        }
        return mediationAdService;
    }
}
