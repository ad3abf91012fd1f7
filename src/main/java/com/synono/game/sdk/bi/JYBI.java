/*
 * Sends analytics events and fetches server settings over HTTP POST. Each public event method
 * packs its arguments into text fields with fields(). params() then adds appInfo, env and a
 * seconds timestamp, and send() posts the result under the event name, only logging how it went.
 * The three config methods go through query(), which parses the reply and calls the caller's
 * listener with the response on code 0 or with an error code otherwise. init must run first,
 * because it sets the pid that both paths check.
 */
package com.synono.game.sdk.bi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.base.utils.TimeUtils;
import com.synono.game.sdk.listener.FuncStatusListener;
import com.synono.game.sdk.listener.GameNoticeListener;
import com.synono.game.sdk.listener.OnlineConfigListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sdk.net.HttpClient;

/**
 * JYBI 数据上报
 *
 * Every send posts one event to the SDK backend: its own fields plus appInfo, env and t. Before
 * init (or when init had no pid) sends are dropped with a log line, and the three queries answer
 * their listener with onFailure(-1, ...).
 */
public class JYBI {

    /**
     * Base address: events go to API/bi/<event> and config queries go to API/<path>.
     */
    private static final String API = "https://sdk.vendor.example/api/v1/android";

    /**
     * 应用信息：pid、ver、channel、trace_id、package、app_ver。AdConfigLoader merges it into its
     * requests, and every BI event carries it.
     */
    public static Map<String, String> appInfo = new HashMap<>();

    /**
     * Copied from appInfo by init. A null or empty value keeps both send and query disabled.
     */
    private static String pid;

    // setDebug → _initSDKLog: JYBI logs each event it sends (through LogUtils)
    private static boolean sdkLog = false;

    // openDev → _initEnv: true 开发模式, false 生产模式; sent as env with every event
    private static boolean devEnv = false;

    /**
     * 初始化
     *
     * @param context 上下文
     * @param bundle  pid、ver、channel、trace_id
     */
    public static void init(Context context, Bundle bundle) {

        // The map is filled locally and assigned at the end, so appInfo is replaced whole instead
        // of being changed in place.
        Map<String, String> info = new HashMap<>();
        for (String key : new String[]{"pid", "ver", "channel", "trace_id"}) {
            String value = bundle.getString(key);
            // A missing key is stored as an empty string, so every request carries all four keys.
            // A missing pid leaves the SDK uninitialised.
            info.put(key, value == null ? "" : value);
        }
        info.put("package", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text null.
            info.put("app_ver", String.valueOf(packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            info.put("app_ver", "");
        }
        appInfo = info;
        // Taken from the map just built, so pid is empty when the bundle had no pid.
        pid = info.get("pid");
        LogUtils.d("JYBI初始化：" + info);
    }

    public static void _initSDKLog() {
        // Turns logging on but never off. The lines also need LogUtils debug on to print.
        sdkLog = true;
    }

    /**
     * @param enable true：开发模式 false：生产模式
     */
    public static void _initEnv(boolean enable) {
        // Read on each request, so changing it affects only later events.
        devEnv = enable;
    }

    /*******************************************************************************************************************
     * 事件上报
     ******************************************************************************************************************/

    public static void sendLoginLog(Bundle bundle) {
        Map<String, String> fields = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Unlike fields(), a null bundle value is sent as the text null and not as an empty
            // string.
            fields.put(key, String.valueOf(bundle.get(key)));
        }
        send("login", fields);
    }

    public static void sendLoginFailLog(int code, String msg) {
        send("login_fail", fields("code", code, "msg", msg));
    }

    public static void sendLoadingLog(String info) {
        send("loading", fields("info", info));
    }

    public static void sendStageLog(String type, int id, String event) {
        // The id goes out under the name stage_id.
        send("stage", fields("type", type, "stage_id", id, "event", event));
    }

    public static void sendLevelLog(int level) {
        send("level", fields("level", level));
    }

    public static void sendADLog(String sceneId, String appId, String adId, int adStyle, String platform, int action) {
        // appId is sent as ad_appid, and the int values are sent as decimal text.
        send("ad", fields("scene_id", sceneId, "ad_appid", appId, "ad_id", adId, "ad_style", adStyle,
                "platform", platform, "action", action));
    }

    public static void sendEvent(String event) {
        send("event", fields("event", event));
    }

    public static void sendEvent(String event, Map<String, Object> params) {
        // The params map is sent as one JSON text field. A null map sends an empty string.
        send("event", fields("event", event, "params", params == null ? null : new JSONObject(params).toString()));
    }

    public static void sentry(String event, String level, Map<String, Object> extra) {
        // extra is sent as JSON text in the same way as params in sendEvent.
        send("sentry", fields("event", event, "level", level, "extra", extra == null ? null : new JSONObject(extra).toString()));
    }

    public static void sendGameLoginLog() {
        // With no fields, the request carries only appInfo, env and t.
        send("game_login", fields());
    }

    public static void sendNoticeAction(int id, String action, String event) {
        send("notice_action", fields("notice_id", id, "action", action, "event", event));
    }

    public static void sendErrorLog(String event, String level, String file, int line, String message) {
        send("error", fields("event", event, "level", level, "file", file, "line", line, "message", message));
    }

    public static void sendADTrackLog(String adName) {
        send("ad_track", fields("event", adName));
    }

    /**
     * @param payType 1 微信 2 支付宝
     * @param status  3001 成功 3002 取消 3003 失败
     */
    public static void sendPayLog(int payType, String orderId, String orderName, double price, int num, int status, String msg) {
        // price is sent through String.valueOf, so 6 goes out as 6.0.
        send("pay", fields("pay_type", payType, "order_id", orderId, "order_name", orderName, "price", price,
                "num", num, "status", status, "msg", msg));
    }

    /*******************************************************************************************************************
     * 服务端配置
     ******************************************************************************************************************/

    /**
     * 获取功能开关：status 1 为开启
     */
    public static void getFuncStatus(final String key, final FuncStatusListener listener) {
        query("func/status", fields("key", key), new Answer() {
            @Override
            public void onAnswer(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // Only status 1 means on. A missing data object or any other status gives false.
                listener.onSuccess(key, data != null && data.optInt("status") == 1);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(key, code, msg);
            }
        });
    }

    /**
     * 获取在线参数配置：config 为 JSON 文本
     */
    public static void getOnlineConfig(final OnlineConfigListener listener) {
        query("config/online", fields(), new Answer() {
            @Override
            public void onAnswer(JSONObject response) {
                Object data = response.opt("data");
                // data may be an object or an array, and toString gives its JSON text. When the
                // key is absent, {} is passed instead.
                listener.onSuccess(data == null ? "{}" : data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 拉取游戏公告：notices 为 JSON 数组文本
     *
     * @param num  公告数量
     * @param sort 排列顺序（asc、desc）
     */
    public static void pullNotice(int num, String sort, final GameNoticeListener listener) {
        query("notice/list", fields("num", num, "sort", sort), new Answer() {
            @Override
            public void onAnswer(JSONObject response) {
                Object data = response.opt("data");
                // The same as online config, but with [] as the fallback for an absent key.
                listener.onSuccess(data == null ? "[]" : data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /*******************************************************************************************************************
     * 请求
     ******************************************************************************************************************/

    private interface Answer {
        /**
         * Called only when the response code is 0, with the whole parsed response.
         */
        void onAnswer(JSONObject response);

        /**
         * Gets -1 for not initialised, unparseable replies or failed requests, -2 for network
         * errors, and otherwise the server's own nonzero code.
         */
        void onFailure(int code, String msg);
    }

    // Pairs of name and value; a null value is sent empty.
    private static Map<String, String> fields(Object... pairs) {
        Map<String, String> fields = new HashMap<>();
        // An unpaired last name is dropped: fields("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A repeated name keeps its last value.
            fields.put(String.valueOf(pairs[i]), pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        }
        return fields;
    }

    private static Map<String, String> params(Map<String, String> fields) {
        // Order matters here: event fields overwrite same-named appInfo keys, and then env and t
        // overwrite any event field with those names.
        Map<String, String> params = new HashMap<>(appInfo);
        params.putAll(fields);
        // This comes from the flag that _initEnv sets.
        params.put("env", devEnv ? "dev" : "prod");
        // 时间戳（秒），与AdConfigLoader的t一致
        params.put("t", String.valueOf(TimeUtils.getTimeStamp()));
        return params;
    }

    private static void send(final String event, Map<String, String> fields) {

        // The check runs before anything is built, so nothing is sent or queued before init.
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("JYBI未初始化，事件未上报：" + event);
            return;
        }
        Map<String, String> params = params(fields);
        if (sdkLog) {
            // This line prints only when _initSDKLog has been called and LogUtils debug is on.
            LogUtils.d("JYBI上报：" + event + " " + params);
        }
        HttpClient.post(API + "/bi/" + event, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) throws Exception {
                // A reply with no code counts as -1 and is logged as a failure. A body that is not
                // JSON makes the constructor throw out of this callback.
                if (new JSONObject(responseData).optInt("code", -1) != 0) {
                    LogUtils.e("JYBI上报失败：" + event + " " + responseData);
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                // Failures are only logged; the event is not retried.
                LogUtils.e("JYBI上报失败：" + event + " " + errorData);
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                LogUtils.e("JYBI上报出现网络异常：" + event + " " + msg);
            }
        });
    }

    private static void query(final String path, Map<String, String> fields, final Answer answer) {

        // Without a pid, the listener fails at once on the caller's thread and no request is made.
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("JYBI未初始化：" + path);
            answer.onFailure(-1, "JYBI未初始化");
            return;
        }
        HttpClient.post(API + "/" + path, params(fields), new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                JSONObject response;
                try {
                    // A reply that is not JSON becomes code -1 instead of an exception.
                    response = new JSONObject(responseData);
                } catch (JSONException e) {
                    answer.onFailure(-1, "数据端响应无法解析");
                    return;
                }
                // A missing code counts as -1, the same as the SDK's own local failures.
                int code = response.optInt("code", -1);
                if (code == 0) {
                    answer.onAnswer(response);
                } else {
                    // If the reply has no msg, the listener gets an empty string.
                    answer.onFailure(code, response.optString("msg"));
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                answer.onFailure(-1, "请求失败：" + e.getMessage());
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                // Network errors are reported as -2, so callers can tell them apart from other
                // failures.
                answer.onFailure(-2, "网络异常：" + msg);
            }
        });
    }
}
