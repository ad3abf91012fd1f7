/*
 * Initialises the game-protection library at most once per process, guarded by a static flag. It
 * exposes entry points that set device info, set user info or verify chat content. Each entry
 * point calls the guarded init first, so the first caller with a non-null context and config and a
 * non-empty ap app id performs it.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.gameprotect.ContentVerifier;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.protect.ProtectReporter;

public class GameProtectHelper {
    /**
     * Set only after every init call succeeds. A failure, or a skipped call, leaves it false, so
     * the next entry point tries again.
     */
    private static boolean initialized = false;

    static void initGameProtect(Context context, LGConfig config, String apAppId) {
        try {
            if (context == null || config == null) {
                DebugLog.info("GameProtectHelper", "context is null or config is null");
                return;
            }

            if (TextUtils.isEmpty(apAppId)) {
                DebugLog.info("GameProtectHelper", "ap_appID is null");
                return;
            }

            if (initialized) {
                DebugLog.log("GameProtectHelper", "game protect sdk init finished..");
                return;
            }
            UserConfig.Builder builder = new UserConfig.Builder(context, apAppId)
                    .setRegion(1);
            builder.setSandbox(config.isAd_isDebug());

            // Login mode -1 selects accountless mode; the sandbox setting follows the ad debug
            // flag.
            builder.setAccountless(config.getLogin_mode() == -1);

            GameProtect.init(builder.build());
            ContentVerifier.getInstance().init();
            ProtectReporter.onInit(config.getAd_appName());
            initialized = true;
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "initGpSDk() exception:" + Log.getStackTraceString(e));
        }
    }

    static void initGameProtectWithDevice(Context context, LGConfig config, String apAppId, String did, String iid) {
        initGameProtect(context, config, apAppId);

        // Device info is set whenever `did` is non-empty, whether or not the init above went
        // through; `iid` is passed as given.
        if (!TextUtils.isEmpty(did)) {
            DebugLog.log("GameProtectHelper", "GameProtect.setDeviceInfo success");
            GameProtect.setDeviceInfo(did, iid);
        } else {
            DebugLog.log("GameProtectHelper", "GameProtect.setDeviceInfo did is null");
        }
    }

    static void setGameProtectUser(String uid) {
        initGameProtect(GameSdk.getInstance().getContext(),
                GameSdk.getInstance().getConfig(),
                GameSdk.getInstance().getApAppId());

        GameProtect.setUserInfo(0, uid);
    }

    public static int verifyChatContent2(String chatContent) {
        initGameProtect(GameSdk.getInstance().getContext(),
                GameSdk.getInstance().getConfig(),
                GameSdk.getInstance().getApAppId());

        // The verifier's result is reported through `ProtectReporter` and returned unchanged.
        int result = ContentVerifier.getInstance().verifyChatContent(chatContent);
        ProtectReporter.onVerifyResult(result);
        return result;
    }
}
