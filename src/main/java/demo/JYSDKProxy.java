/*
 * Static bridge between the LayaAir JavaScript side and the JYSDK game SDK. JS invokes these
 * methods by name, and results go back through ExportJavaFunction.CallBackToJS, tagged with this
 * class and a method-name string that the JS side matches on. The ad methods (reward video,
 * banner, interstitial, full-screen video) first check that JSBridge.mMainActivity is set, then
 * post the SDK call to the UI thread with a listener whose callbacks mostly just log. The shared
 * state lives outside this class: the activity held by JSBridge and MainActivity's static
 * splash_container and banner_container views, and the methods that use them skip their work while
 * these are null. Event, loading, stage and sentry logging go straight to the SDK on the calling
 * thread.
 */
package demo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.synono.game.sdk.JYSDK;
import com.synono.game.sdk.ad.listener.BannerListener;
import com.synono.game.sdk.ad.listener.FullScreenVideoListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.RewardVideoListener;
import com.synono.game.sdk.listener.FuncStatusListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;

public class JYSDKProxy {

    /**
     * Log tag shared by every message in this class, so all bridge traffic can be filtered with
     * one tag.
     */
    private static String TAG = "JYSDKProxy";

    /**
     * Fixed channel string that getChannelID sends to JS unchanged; nothing in this class changes
     * it at run time.
     */
    private static String channelID = "taptap";

    //pid
    private static String pid = "YOUR_PID";

    public JYSDKProxy() {
    }

    /**
     * Takes the SDK's UUID for the current activity and sends it to JS as the "login" result; no
     * server round trip happens here. If JSBridge.mMainActivity is still null, that null goes to
     * the SDK unchecked.
     */
    public static void login() {
        String uuid = JYSDK.getInstance().getUUID(JSBridge.mMainActivity);
        Log.d(TAG, "JYSDKProxy========login UUID:" + uuid);

        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "login", uuid);
    }

    /**
     * Pushes the static channel string to JS under the "getChannelID" callback name.
     */
    public static void getChannelID() {
        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getChannelID", channelID);
    }

    /**
     * Pushes the static pid string to JS under the "getPid" callback name.
     */
    public static void getPid() {
        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getPid", pid);
    }

    /**
     * Reads the device ID from the SDK and returns it to JS under "getDeviceID"; the log text says
     * "login" but this is a separate callback.
     */
    public static void getDeviceID() {
        String deviceID = JYSDK.getInstance().getDeviceID();
        Log.d(TAG, "JYSDKProxy========login getDeviceID:" + deviceID);
        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getDeviceID", deviceID);
    }

    /**
     * Only records the "login_2_day" ad-tracking event through the SDK's static sendADTrackLog; JS
     * gets no reply.
     */
    public static void nextDaySign() {
        Log.d(TAG, "JYSDKProxy========nextDaySign");
        JYSDK.sendADTrackLog("login_2_day");
    }

    /**
     * Hides the splash overlay. The work is posted to the view's own message queue so that
     * setVisibility runs on the UI thread whatever thread called this. If the container was never
     * set, the call does nothing.
     */
    public static void closeBg() {
        if (MainActivity.splash_container != null) {
            MainActivity.splash_container.post(new Runnable() {
                public void run() {
                    MainActivity.splash_container.setVisibility(View.GONE);
                }
            });

        }
    }

    public static void checkHotFix() {
        Log.d(TAG, "JYSDKProxy========checkHotFix");
    }

    /**
     * Asks the SDK to preload a reward video for sceneId so that a later showVideo with the same
     * scene can play sooner. The outcome is only logged and never reported to JS, so JS can't tell
     * whether the preload worked.
     */
    public static void preLoadVideo(String sceneId) {
        Log.d(TAG, "JYSDKProxy========preLoadVideo" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========preLoadVideo ：JSBridge.mMainActivity == null");
            return;
        }
        // runOnUiThread hands the SDK call to the main thread; sceneId is captured by the
        // Runnable, which works because the parameter is never reassigned.
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().preLoadRewardVideo(JSBridge.mMainActivity, sceneId, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "预加载激励视频广告开始");
                    }

                    @Override
                    public void onPreError(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载激励视频广告出错：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "预加载激励视频广告成功");
                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载激励视频广告失败：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "预加载激励视频广告错误：code：" + code + " | msg：" + msg);
                    }
                });
            }
        });

    }

    /**
     * Plays a reward video and reports one of three numeric results to JS under "showVideo": 0
     * from onRewardVerify, 4 from onClose when no reward was verified, and 6 from onError. For
     * example, when a viewer watches to the end, onRewardVerify sends 0 and the later onClose
     * sends nothing. When a viewer closes early, only 4 is sent.
     */
    public static void showVideo(String sceneId) {
        Log.d(TAG, "JYSDKProxy========showVideo");
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========showVideo ：JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "JYSDKProxy========showVideo:" + sceneId);
                JYSDK.getInstance().showRewardVideo(JSBridge.mMainActivity, sceneId, new RewardVideoListener() {
                    // Per-show flag that belongs to this listener instance only, so each showVideo
                    // call starts from false. It keeps onClose from sending 4 after a reward was
                    // already reported, which relies on the SDK calling onRewardVerify before
                    // onClose.
                    boolean isSuccess = false;

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "JYSDKProxy========showVideo onError:code：" + code + "msg:" + msg);
                        // An error sends 6 without touching isSuccess. If the SDK also calls
                        // onClose afterwards, JS will receive a 4 as well.
                        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 6);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "JYSDKProxy========showVideo:onComplete");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "JYSDKProxy========showVideo:onClick");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "JYSDKProxy========showVideo:onClose");
                        if (!isSuccess) {
                            ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 4);
                        }
                    }

                    @Override
                    public void onRewardVerify() {
                        Log.d(TAG, "JYSDKProxy========showVideo onRewardVerify");
                        isSuccess = true;
                        ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "showVideo", 0);
                    }
                });
            }
        });
    }

    /**
     * Preloads a banner into MainActivity.banner_container for sceneId and only logs the result.
     * The container is read on the UI thread and passed to the SDK without a null check, unlike in
     * showBanner.
     */
    public static void preLoadBanner(String sceneId) {
        Log.d(TAG, "JYSDKProxy========preLoadBanner" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========preLoadBanner ：JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().preLoadBanner(JSBridge.mMainActivity, sceneId, MainActivity.banner_container, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "预加载Banner广告开始");
                    }

                    @Override
                    public void onPreError(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载Banner广告出错：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "预加载Banner广告成功");
                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载Banner广告失败：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "预加载Banner广告错误：code：" + code + " | msg：" + msg);
                    }
                });
            }
        });
    }

    /**
     * Shows a banner for sceneId in MainActivity.banner_container. It returns early, before
     * touching the UI thread, when either the container or the activity is missing.
     */
    public static void showBanner(String sceneId) {
        Log.d(TAG, "JYSDKProxy========showBanner:" + sceneId);
        if (MainActivity.banner_container == null) {
            Log.d(TAG, "JYSDKProxy========MainActivity.banner_container:null");
            return;
        }

        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========showBanner: JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().showBanner(JSBridge.mMainActivity, MainActivity.banner_container, sceneId, new BannerListener() {

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "JYSDKProxy========showBanner:onError：code：" + code + "msg:" + msg);
                    }

                    @Override
                    public void onShow() {
                        Log.d(TAG, "JYSDKProxy========showBanner:onShow");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "JYSDKProxy========showBanner:onClick");
                        // Calling showBanner again re-runs both null checks and posts a fresh show
                        // for the same scene, so after a click the banner is requested again in
                        // the same container.
                        JYSDKProxy.showBanner(sceneId);
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "JYSDKProxy========showBanner:onClose");
                        // The same re-show happens on close, so a banner the user closes is
                        // requested again until hideBanner is called for that scene.
                        JYSDKProxy.showBanner(sceneId);
                    }
                });
            }
        });
    }

    /**
     * Removes the banner for sceneId through the SDK on the UI thread. It needs only the activity,
     * not banner_container, so it can still run after the container check in showBanner would
     * fail.
     */
    public static void hideBanner(String sceneId) {
        Log.d(TAG, "JYSDKProxy========hideBanner sceneId=" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========hideBanner: JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().hideBanner(sceneId);
            }
        });
    }

    /**
     * Sends a named event with up to two string values. When value is null or empty, the plain
     * sendEvent(eventName) overload is used and value1 is ignored even if set. Otherwise a map
     * gets "value", and also "value1" when that is non-empty. For example, ("level_up","3","")
     * sends {value=3}, and ("level_up","","x") sends the bare event.
     */
    public static void sendEvent(String eventName, String value, String value1) {
        {
            Log.d(TAG, "JYSDKProxy========sendEvent[" + eventName + "] value1:" + value + "value2:" + value1);
            if (value == null || value.length() == 0) {
                JYSDK.getInstance().sendEvent(eventName);
            } else {
                Map<String, Object> map = new HashMap();
                map.put("value", value);
                if (value1 != null && value1.length() != 0) {
                    map.put("value1", value1);
                }
                JYSDK.getInstance().sendEvent(eventName, map);
            }
        }
    }

    /**
     * Forwards a loading-step name to the SDK unchanged and sends nothing back to JS.
     */
    public static void sendLoadingLog(String loadingName) {
        Log.d(TAG, "JYSDKProxy========sendLoadingLog[" + loadingName + "]");
        JYSDK.getInstance().sendLoadingLog(loadingName);
    }

    /**
     * Forwards a stage log after turning lv into an int. A non-numeric or empty lv makes
     * Integer.parseInt throw NumberFormatException to the JS caller, and no log is sent. For
     * example, "12" is sent as 12.
     */
    public static void sendStageLog(String type, String lv, String fail) {
        Log.d(TAG, "JYSDKProxy========sendStageLog type=" + type + "  lv=" + lv + "   fail=" + fail);
        JYSDK.getInstance().sendStageLog(type, Integer.parseInt(lv), fail);
    }

    /**
     * sentry key类型,extraData数据字段
     */
    public static void sentry(String key, String value, String extraData) {
        Log.d(TAG, "JYSDKProxy========sentry[" + key + "]");
        // extraData check
        try {
            Log.d(TAG, "JYSDKProxy========sentry  extra=" + extraData);
            // Parsing extraData comes first: if it isn't a valid JSON object string, the exception
            // is caught and printed, and JYSDK.sentry is never called, so the whole report is
            // dropped, not just the extra data.
            JSONObject data = new JSONObject(extraData);
            Map<String, Object> extra = new HashMap<String, Object>();
            // The parsed JSONObject is nested under the single key "extra" and is not flattened
            // into the map.
            extra.put("extra", data);
            JYSDK.sentry(key, value, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON object string into a flat string map and keeps only entries whose optString
     * value is non-empty. A null argument or unparseable text yields an empty map, and it never
     * returns null. For example, {"a":"1","b":""} gives {a=1}, and a nested object is stored as
     * its JSON text.
     */
    @NonNull
    public static Map<String, String> getKeyMap(@Nullable String json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static void reStartGame(String str) {
    }

    public static void wxBind() {
    }

    public static void qqBind() {
    }

    public static void openWeb(String url) {
    }

    /**
     * Forwards the game-login log to the SDK with no arguments and no callback to JS.
     */
    public static void sendGameLoginLog() {
        Log.d(TAG, "JYSDKProxy========sendGameLoginLog");
        JYSDK.getInstance().sendGameLoginLog();
    }

    // ----------------全屏视频广告----------------- ///
    public static void showFullScreenVideo(String sceneId) {
        // Shows a full-screen video for sceneId. Every listener callback only logs, so JS receives
        // no completion, skip or error signal from this method.
        Log.d(TAG, "JYSDKProxy========showFullScreenVideo sceneId=" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========showFullScreenVideo: JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().showFullScreenVideo(JSBridge.mMainActivity, sceneId, new FullScreenVideoListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "JYSDKProxy========showFullScreenVideo onError[" + msg + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "JYSDKProxy========showFullScreenVideo onComplete");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "JYSDKProxy========showFullScreenVideo onClick");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "JYSDKProxy========showFullScreenVideo onClose");

                    }

                    @Override
                    public void onSkip() {
                        Log.d(TAG, "JYSDKProxy========showFullScreenVideo onSkip");

                    }
                });
            }
        });
    }

    /**
     * Preloads an interstitial ad for sceneId on the UI thread. As with the other preload methods,
     * the outcome is only logged.
     */
    public static void preLoadInteractionExpress(String sceneId) {
        Log.d(TAG, "JYSDKProxy========preLoadInteractionExpress sceneId=" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========preLoadInteractionExpress: JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().preLoadInteractionExpress(JSBridge.mMainActivity, sceneId, new PreLoadADListener() {
                    @Override
                    public void onPreWillLoad() {
                        Log.d(TAG, "预加载插屏广告开始");
                    }

                    @Override
                    public void onPreError(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载插屏广告出错：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onPerLoadSuccess() {
                        Log.d(TAG, "预加载插屏广告成功");
                    }

                    @Override
                    public void onPerLoadFailure(@NonNull int errorCode, @NonNull String errorMsg) {
                        Log.d(TAG, "预加载插屏广告失败：errorCode：" + errorCode + " | errorMsg：" + errorMsg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "预加载插屏广告错误：code：" + code + " | msg：" + msg);
                    }
                });
            }
        });
    }

    /**
     * Shows an interstitial for sceneId on the UI thread. The show, click, close and error
     * callbacks only log, so nothing is returned to JS.
     */
    public static void showInteractionExpress(String sceneId) {
        Log.d(TAG, "JYSDKProxy========showInteractionExpress  sceneId=" + sceneId);
        if (JSBridge.mMainActivity == null) {
            Log.d(TAG, "JYSDKProxy========showInteractionExpress: JSBridge.mMainActivity == null");
            return;
        }
        JSBridge.mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JYSDK.getInstance().showInteractionExpress(JSBridge.mMainActivity, sceneId, new InteractionExpressListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "JYSDKProxy========showInteractionExpress onError[" + msg + "]");
                    }

                    @Override
                    public void onShow() {
                        Log.d(TAG, "JYSDKProxy========showInteractionExpress onShow");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "JYSDKProxy========showInteractionExpress onClick");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "JYSDKProxy========showInteractionExpress onClose");
                    }
                });
            }
        });
    }

    /**
     * Asks the SDK for the on/off state of the feature switch named key and replies to JS under
     * "getFuncStatus". This call is not posted to the UI thread, so the listener runs on whatever
     * thread the SDK chooses. The reply carries only the boolean and not the key, so JS can't tell
     * apart answers to overlapping requests for different keys.
     */
    public static void getFuncStatus(String key) {
        Log.d(TAG, "JYSDKProxy========getFuncStatus:" + key);
        JYSDK.getInstance().getFuncStatus(key, new FuncStatusListener() {
            @Override
            public void onSuccess(String key, boolean funcStatus) {
                Log.d(TAG, "获取功能开关成功：key：" + key + " | status：" + funcStatus);
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getFuncStatus", funcStatus);
            }

            @Override
            public void onFailure(String key, int code, String msg) {
                // A failed lookup is reported to JS as false, exactly like a switch that is off,
                // so JS can't distinguish an error from a disabled feature.
                ExportJavaFunction.CallBackToJS(JYSDKProxy.class, "getFuncStatus", false);
                Log.d(TAG, "获取功能开关失败：key：" + key + " | code：" + code + " | msg：" + msg);
            }
        });
    }
}
