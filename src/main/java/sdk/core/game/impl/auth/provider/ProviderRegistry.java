/*
 * Holds the process-wide third-party settings and links the sign-in flow together: init code fills
 * the one shared instance through chained setters and build, the static for methods create a fresh
 * platform request per call, and those requests read app ids and secrets back from the instance.
 * requestProfile is the shared last step of WeChat and QQ sign-in, trading a platform credential
 * for the user's profile on the SDK backend and answering through the caller's ProviderCallback.
 */
package sdk.core.game.impl.auth.provider;

import android.content.Context;

import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.base.utils.MD5Utils;
import com.synono.game.sdk.base.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import sdk.core.game.impl.auth.alipay.AlipayRequest;
import sdk.core.game.impl.auth.qq.QqRequest;
import sdk.core.game.impl.auth.wechat.WeChatRequest;
import sdk.net.HttpClient;

/**
 * 第三方授权插件：保存微信、QQ、支付宝的配置，并创建各平台的请求
 */
public class ProviderRegistry {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but every field
     * stays null until its setter runs.
     */
    private static final ProviderRegistry instance = new ProviderRegistry();

    private String wxAppId;
    private String qqAppId;
    private String pid;
    private String wxSecret;
    private String qqSecret;
    private String thirdSecret;

    private ProviderRegistry() {}

    /**
     * 获取配置（初始化时依次设置后调用build）
     */
    public static ProviderRegistry getInstance() {
        return instance;
    }

    public ProviderRegistry setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public ProviderRegistry setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    public ProviderRegistry setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public ProviderRegistry setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
        return this;
    }

    public ProviderRegistry setQqSecret(String qqSecret) {
        this.qqSecret = qqSecret;
        return this;
    }

    public ProviderRegistry setThirdSecret(String thirdSecret) {
        this.thirdSecret = thirdSecret;
        return this;
    }

    /**
     * build only logs the app ids and pid, leaving the secrets out of the log, and returns the
     * same instance; it neither checks nor copies anything.
     */
    public ProviderRegistry build() {
        // Empty app ids are kept as they are; a request to that platform then fails in start().
        LogUtils.d("第三方授权配置：wxAppId：" + wxAppId + " qqAppId：" + qqAppId + " pid：" + pid);
        return this;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getPid() {
        return pid;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public String getQqSecret() {
        return qqSecret;
    }

    public String getThirdSecret() {
        return thirdSecret;
    }

    /**
     * 微信请求（登录、分享、小程序、支付）
     *
     * @param context 当前Activity
     */
    public static WeChatRequest forWeChat(Context context) {
        // Each call gives a new request object, so settings of one request never carry over to the
        // next.
        return new WeChatRequest(context);
    }

    /**
     * QQ请求（登录、分享）
     *
     * @param context 当前Activity
     */
    public static QqRequest forQq(Context context) {
        return new QqRequest(context);
    }

    /**
     * 支付宝请求（支付）
     *
     * @param context 当前Activity
     */
    public static AlipayRequest forAlipay(Context context) {
        return new AlipayRequest(context);
    }

    /**
     * 用第三方登录凭证向SDK后台换取用户资料
     *
     * @param platform 平台：wx 或 qq
     * @param params   平台的登录凭证（wx：code；qq：openid、access_token）
     * @param secret   平台密钥，用于签名
     * @param callback 结果回调
     */
    public static void requestProfile(String platform, Map<String, String> params, String secret,
                                      ProviderCallback callback) {
        // instance.pid is the same value getPid returns.
        String pid = instance.pid;
        // These puts change the caller's map, so it must be mutable; the WeChat and QQ callers
        // pass a new HashMap.
        params.put("pid", pid);
        params.put("platform", platform);
        // Signed like the ad config requests, with the platform's secret as the salt.
        long ts = TimeUtils.getTimeStamp();
        params.put("t", String.valueOf(ts));
        // Example: pid "p1", secret "s" and t 1234 are signed as the MD5 of "p1s1234".
        params.put("sign", MD5Utils.getMD5Str(pid + secret + ts));

        HttpClient.post("https://sdk.vendor.example/api/v1/android/auth/profile", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                LoginResult result = new LoginResult();
                try {
                    JSONObject response = new JSONObject(responseData);
                    int code = response.optInt("code", -1);
                    // Any code other than 0, including a missing code read as -1, is passed on
                    // with the backend's msg.
                    if (code != 0) {
                        callback.onFailure(code, response.optString("msg"));
                        return;
                    }
                    // A response without a data object throws here and ends in onFailure with -1.
                    JSONObject data = response.getJSONObject("data");
                    result.rawData = data.toString();
                    result.openId = data.optString("openid");
                    result.unionId = data.optString("unionid");
                    result.nickname = data.optString("nickname");
                    result.sex = data.optString("sex");
                    result.country = data.optString("country");
                    result.province = data.optString("province");
                    result.city = data.optString("city");
                    result.headImgUrl = data.optString("headimgurl");
                } catch (JSONException e) {
                    callback.onFailure(-1, "用户资料解析失败：" + e.getMessage());
                    return;
                }
                // onSuccess is called outside the try, so a JSONException thrown by the caller's
                // handler cannot also trigger onFailure.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                callback.onFailure(-1, "获取用户资料失败：" + errorData);
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                callback.onFailure(-1, "网络错误：" + msg);
            }
        });
    }
}
