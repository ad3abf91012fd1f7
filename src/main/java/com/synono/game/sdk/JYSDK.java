/*
 * Serves as the single entry point a game calls. init reads manifest meta-data and, where each is
 * configured, starts the analytics, push, ad, crash, update and auth libraries. It then fills the
 * static adConfigDatas map with per-slot ad settings from the server. Each ad method looks up its
 * slot there by ad-type code. On a hit it applies the stored settings and calls the ad manager. On
 * a miss it reloads the map, and requestADFromServer finishes the show or preload. Login, share,
 * mini-program and pay calls run a ProviderRegistry request and pass its callback on to the
 * caller's listener.
 */
package com.synono.game.sdk;

import sdk.core.BuildConfig;
import sdk.ad.AdConfigLoader;
import ad.marker.AdMarker;
import sdk.core.game.impl.auth.alipay.OtherSecrets;
import sdk.core.game.impl.auth.provider.LoginResult;
import sdk.core.game.impl.auth.provider.PaymentOrder;
import sdk.core.game.impl.auth.provider.ProviderCallback;
import sdk.core.game.impl.auth.provider.ProviderRegistry;
import sdk.core.game.impl.auth.qq.QqSecrets;
import sdk.core.game.impl.auth.wechat.AppSecrets;
import sdk.net.HttpClient;
import sdk.core.game.impl.trace.TraceIdGenerator;
import sdk.core.game.impl.update.CrashInit;
import sdk.core.game.impl.update.UpdateChecker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.bytedance.applog.AppLog;
import com.synono.game.sdk.ad.config.ADSize;
import com.synono.game.sdk.ad.listener.BannerListener;
import com.synono.game.sdk.ad.listener.BaseListener;
import com.synono.game.sdk.ad.listener.FullScreenVideoListener;
import com.synono.game.sdk.ad.listener.InteractionExpressListener;
import com.synono.game.sdk.ad.listener.NativeExpressListener;
import com.synono.game.sdk.ad.listener.PreLoadADListener;
import com.synono.game.sdk.ad.listener.RewardVideoListener;
import com.synono.game.sdk.ad.listener.SplashListener;
import com.synono.game.sdk.auth.entity.AlipayOrderEntity;
import com.synono.game.sdk.auth.entity.PayOrderData;
import com.synono.game.sdk.auth.entity.WXPayOrderEntity;
import com.synono.game.sdk.base.utils.AppUtils;
import com.synono.game.sdk.base.utils.JsonUtils;
import com.synono.game.sdk.base.utils.LogUtils;
import com.synono.game.sdk.base.utils.PermissionUtils;
import com.synono.game.sdk.base.utils.UUIDUtils;
import com.synono.game.sdk.bi.JYBI;
import com.synono.game.sdk.listener.FuncStatusListener;
import com.synono.game.sdk.listener.GameNoticeListener;
import com.synono.game.sdk.listener.LoginListener;
import com.synono.game.sdk.listener.OnlineConfigListener;
import com.synono.game.sdk.listener.OpenMiniProgramListener;
import com.synono.game.sdk.listener.PayListener;
import com.synono.game.sdk.listener.PermissionListener;
import com.synono.game.sdk.listener.ShareListener;
import com.synono.game.sdk.listener.WebViewListener;
import com.ss.union.game.sdk.LGSDK;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.model.PrivacyTime;
import com.ss.union.login.sdk.callback.LGSdkInitCallback;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sdk核心入口<br>
 */
public class JYSDK {

    /**
     * Lazily created by getInstance. Every field in this class is static, so the instance holds no
     * state of its own: each instance method reads and writes the same shared pid, channel and
     * adConfigDatas, whichever instance calls it.
     */
    public static JYSDK instance;

    /**
     * PID
     */
    public static String pid;

    /**
     * 渠道
     */
    public static String channel;

    public static WebViewListener mWebViewListener;

    public static boolean isShowFullWebView = false;

    /*******************************************************************************************************************
     * 广告商配置缓存数据
     ******************************************************************************************************************/
    // 外层key:  广告类型
    // 内层key: 广告位ID，value: AdMarker（ad_hub_platforms）
    public static Map<String, Map<String, AdMarker>> adConfigDatas = new ConcurrentHashMap<>();

    /*******************************************************************************************************************
     * 构造
     ******************************************************************************************************************/

    public static JYSDK getInstance() {

        // The first, unlocked test skips the lock once the instance exists. The second test,
        // inside the lock, stops two threads that both saw null from each creating an instance:
        // the second thread to enter finds it already set.
        if (instance == null) {
            synchronized (JYSDK.class) {
                if (instance == null) {
                    instance = new JYSDK();
                }
            }
        }

        return instance;
    }

    /**
     * Static, so it can be called before getInstance or init. LogUtils debug output is switched
     * first, and then JYBI sets up its own SDK logging.
     */
    public static void setDebug(boolean isDebug) {

        // 设置log展示
        LogUtils.openDebug(isDebug);
        JYBI._initSDKLog();
    }

    /**
     * 设置开发模式
     * @param enable true：开发模式 false：生产模式
     */
    public void openDev(boolean enable) {
        // The flag goes straight to JYBI._initEnv. No field in this class stores it, so nothing
        // here reads it back later.
        JYBI._initEnv(enable);
    }

    /**
     * 初始化sdk（第三方插件等）
     *
     * @param context Application
     */
    public void init(Context context) {

        // Order matters here. initJYBi sets the static pid and channel, which are then read by
        // initTracker, initBugly, initAuth and initAD. An empty pid only logs an error there, and
        // the remaining steps still run.
        LogUtils.d("JYSDK初始化");

        // 初始化JYBi
        initJYBi(context);
        // 初始化Tracker
        initTracker(context);

        // 初始化TopOn
        initTopOn(context);

        // 初始化Ohayoo
        initOhayoo(context);

        // 初始化Bugly
        initBugly(context);

        // 初始化第三方授权模块（包含QQ授权，WXSDK）
        initAuth(context);

        // 初始化广告商ID配置数据
        initAD(context);
    }

    /**
     * 初始化JYBi SDK
     */
    public void initJYBi(Context context) {

        // pid is a shared static. initAuth passes it to ProviderRegistry and every ad config
        // request sends it to the server. When the meta-data is empty the method returns here:
        // channel keeps its earlier value, which is null on a first run because only this method
        // assigns it, and JYBI.init is skipped.
        pid = AppUtils.getAppMetaData(context, "JYGAME_PID");
        if (TextUtils.isEmpty(pid)) {

            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }

        // channel is read without an emptiness check. initTracker passes it to UMConfigure
        // unchanged. initBugly adds it through a BuglyStrategy only when it is non-empty.
        LogUtils.d("当前PID: " + pid);

        // 渠道信息
        channel = AppUtils.getAppMetaData(context, "JYGAME_CHANNEL");

        // 数据存储对象
        Bundle bundle = new Bundle();
        // JYBI.init receives exactly these four keys. trace_id comes from TraceIdGenerator's
        // nextId, so every call of initJYBi, including a repeated init, starts JYBI with a new id.
        bundle.putString("pid", pid);
        bundle.putString("ver", "1.2.9");
        bundle.putString("channel", channel);
        bundle.putString("trace_id", TraceIdGenerator.getInstance().nextId());

        // 初始化JYBi SDK
        JYBI.init(context, bundle);
    }

    /**
     * 友盟初始化
     *
     * @param context 上下文
     */
    private void initTracker(Context context) {

        // Neither key is checked for emptiness; both go to UMConfigure.init as read. The static
        // channel serves as the analytics channel too, which is why initJYBi has to run before
        // this step.
        String trackerAppKey = AppUtils.getAppMetaData(context, "JYGAME_TRACKER_APPKEY");
        String umengPushAppKey = AppUtils.getAppMetaData(context, "JYGAME_PUSH_KEY");

        //初始化
        UMConfigure.init(context, trackerAppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, umengPushAppKey);

        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //打开友盟日志输出
        UMConfigure.setLogEnabled(BuildConfig.DEBUG);
        // Push registration completes through the callback. Both outcomes are only logged, so a
        // failed registration never stops init and is never reported to the game.
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * 初始化TopOn广告插件
     */
    private void initTopOn(Context context) {

        // Both the TopOn app id and the key must be present. If either is empty, the method
        // returns before changing any WebView setting or calling ATSDK.
        String topOnAppId = AppUtils.getAppMetaData(context, "JYGAME_TOPON_APPID");
        String topOnAppKey = AppUtils.getAppMetaData(context, "JYGAME_TOPON_APPKEY");
        if (TextUtils.isEmpty(topOnAppId) || TextUtils.isEmpty(topOnAppKey)) {
            return;
        }

        // From API 28, processes of one app may not share a WebView data directory. Every process
        // whose name differs from the package name, which is the main process name, therefore gets
        // its own suffix. Application.getProcessName exists only from API 28, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Network logging and the integration check follow the build's DEBUG flag. Both run before
        // ATSDK.init is given the app id and key.
        ATSDK.setNetworkLogDebug(BuildConfig.DEBUG);
        ATSDK.integrationChecking(context);
        ATSDK.init(context, topOnAppId, topOnAppKey);
    }

    /**
     * 初始化OhayooSDK
     * @param context
     */
    private void initOhayoo(Context context) {

        // The cast needs context to be the Application itself; an Activity passed here throws
        // ClassCastException. initWithApplication runs before the meta-data check. It therefore
        // happens even when the values below are incomplete and LGSDK.init is skipped.
        LGSDK.initWithApplication((Application) context);
        String ohayooAppId = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_APPID");
        String ohayooChannel = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_CHANNEL");
        String ohayooAppName = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_APPNAME");
        String ohayooCompanyName = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_COMPANYNAME");
        String ohayooCompanyRegisterAddress = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_COMPANY_REGISTER_ADDRESS");
        String ohayooPrivacyTimeUpdate = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_PRIVACYTIME_UPDATE");
        String ohayooPrivacyTimeEffective = AppUtils.getAppMetaData(context, "JYGAME_OHAYOO_PRIVACYTIME_EFFECTIVE");
        // Six of the seven values must be non-empty. ohayooChannel is not checked and can reach
        // the builder as null or empty. A gap in any of the six returns without configuring LGSDK.
        if (TextUtils.isEmpty(ohayooAppId) || TextUtils.isEmpty(ohayooAppName) || TextUtils.isEmpty(ohayooCompanyName) || TextUtils.isEmpty(ohayooCompanyRegisterAddress) || TextUtils.isEmpty(ohayooPrivacyTimeUpdate) || TextUtils.isEmpty(ohayooPrivacyTimeEffective)) {
            return;
        }

        // 日期格式：年.月.日
        String[] update = ohayooPrivacyTimeUpdate.split("\\.");
        // split takes a regular expression, so the dot is escaped. An unescaped "." would match
        // every character: "7.8.9" would split into no parts at all, and the length test would
        // treat the date as absent.
        String[] effective = ohayooPrivacyTimeEffective.split("\\.");
        int yearUpdate = 0;
        int monthUpdate = 0;
        int dayUpdate = 0;
        int yearEffective = 0;
        int monthEffective = 0;
        int dayEffective = 0;
        // Dates are read as year.month.day. For example, "7.8.9" gives 7, 8 and 9. Input that does
        // not split into exactly three parts leaves all three at 0. The fields are assigned one at
        // a time, so a bad part keeps what came before it and zeroes the rest: "7.x.9" gives 7, 0
        // and 0, and the bad date is logged.
        if (update.length == 3) {
            try {
                yearUpdate = Integer.parseInt(update[0]);
                monthUpdate = Integer.parseInt(update[1]);
                dayUpdate = Integer.parseInt(update[2]);
            } catch (Exception e) {
                LogUtils.e("Ohayoo隐私协议更新日期格式错误：" + ohayooPrivacyTimeUpdate);
            }
        }
        // Each date is parsed on its own. A bad update date does not stop the effective date from
        // being parsed, and neither kind of bad input stops LGSDK.init below.
        if (effective.length == 3) {
            try {
                yearEffective = Integer.parseInt(effective[0]);
                monthEffective = Integer.parseInt(effective[1]);
                dayEffective = Integer.parseInt(effective[2]);
            } catch (Exception e) {
                LogUtils.e("Ohayoo隐私协议生效日期格式错误：" + ohayooPrivacyTimeEffective);
            }
        }

        // appPrivacyTime takes the update date first and the effective date second, matching the
        // two meta-data keys read above. debug follows the build's DEBUG flag, and the default
        // logo is turned off.
        LGConfig config = new LGConfig.Builder()
                .appID(ohayooAppId)
                .loginMode(-1)
                .mChannel(ohayooChannel)
                .appName(ohayooAppName)
                .appCompanyName(ohayooCompanyName)
                .appPrivacyTime(
                        new PrivacyTime(
                                yearUpdate,
                                monthUpdate,
                                dayUpdate),
                        new PrivacyTime(
                                yearEffective,
                                monthEffective,
                                dayEffective)
                )
                .appCompanyRegisterAddress(ohayooCompanyRegisterAddress)
                .showDefaultLogo(false)
                .debug(BuildConfig.DEBUG)
                .requestNickSystem(true)
                .build();
        // The config is passed to LGSDK.init before the init callback is added. Only onInitSuccess
        // is overridden, and it only logs.
        LGSDK.init(context, config);
        LGSDK.addSdkInitCallback(new LGSdkInitCallback() {

            @Override
            public void onInitSuccess() {

                LogUtils.d("[Ohayoo SDK]初始化完成");
            }
        });
    }

    /**
     * 初始化 腾讯bugly
     */
    private void initBugly(Context context) {

        // CrashInit and UpdateChecker are set up only inside this branch. Without a Bugly app id,
        // UpdateChecker.init is never called from this class, although checkAppUpgrade still calls
        // UpdateChecker.check.
        String appId = AppUtils.getAppMetaData(context, "JYGAME_BUGLY_APPID");
        if (!TextUtils.isEmpty(appId)) {

            CrashInit.init();

            // 应用更新检测初始化
            UpdateChecker.init(context);

            // With no channel, Bugly gets the three-argument init. Otherwise a BuglyStrategy
            // carries the channel read in initJYBi. For example, channel "a1" is set through
            // setAppChannel("a1") and passed as the fourth argument.
            if(TextUtils.isEmpty(channel)){

                Bugly.init(context, appId, BuildConfig.DEBUG);
            } else {

                BuglyStrategy buglyStrategy = new BuglyStrategy();
                buglyStrategy.setAppChannel(channel);
                Bugly.init(context, appId, BuildConfig.DEBUG, buglyStrategy);
            }
        } else {

            LogUtils.e("Bugly APPID为空，将不进行Bugly加载");
        }
    }

    /**
     * 初始化第三方授权插件
     */
    private void initAuth(Context context) {

        // Both app ids are read unchecked and may be null or empty. pid is the static set by
        // initJYBi, so it is null if that step returned early. These six values go to
        // ProviderRegistry's singleton before build(). The login, share and pay methods below then
        // obtain providers through ProviderRegistry's static methods.
        String wxAppId = AppUtils.getAppMetaData(context, "JYGAME_WXAPPID");
        String qqAppId = AppUtils.getAppMetaData(context, "JYGAME_QQAPPID");
        ProviderRegistry.getInstance()
                .setWxAppId(wxAppId)
                .setQqAppId(qqAppId)
                .setPid(pid)
                .setWxSecret(AppSecrets.getWxSecret())
                .setQqSecret(QqSecrets.getQqSecret())
                .setThirdSecret(OtherSecrets.getThirdSecret())
                .build();
    }

    /*******************************************************************************************************************
     * 广告插件加载
     ******************************************************************************************************************/

    /**
     * 初始化广告
     *
     * @param context 上下文
     */
    private void initAD(Context context) {

        // The shared cache is emptied before the list is asked for again. Until the reply arrives,
        // every ad method misses and takes the server path. Each miss in an ad method calls this
        // too, which drops the cached slots of every type, not just the slot that missed.
        if (adConfigDatas != null && !adConfigDatas.isEmpty()) {
            adConfigDatas.clear();
        }
        // pid is the static one, passed on unchanged even when it is null.
        requestADConfigData(pid);
    }

    private void requestADConfigData(String pid) {

        // The reply is parsed as JSON with a numeric code and a data object holding an ad_config
        // list. Each list entry gives key (the slot id), ad_type (the type code as a string, such
        // as "1001") and ad_hub_platforms (the settings string stored for that slot).
        AdConfigLoader.getInstance().requestAdConfigList(pid, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) throws Exception {

                Map<String, String> response = JsonUtils.getKeyMap(responseData);
                LogUtils.d("初始化广告数据=》数据端响应：" + response.toString());
                // A missing or non-numeric code makes parseInt throw. The exception leaves
                // onSuccess through its throws clause before any slot is stored.
                int code = Integer.parseInt(response.get("code"));
                if (code == 0) {

                    LogUtils.d("初始化广告数据=》data: " + response.get("data"));
                    if (adConfigDatas != null) {

                        Map<String, String> data = JsonUtils.getKeyMap(response.get("data"));
                        List<String> adConfigList = JsonUtils.getList(data.get("ad_config"));
                        // Entries merge into the existing map for their type, so slots of one type
                        // add up. For example, entries with key "b1" and "b2", both of ad_type
                        // "1001", give {"1001": {"b1": m1, "b2": m2}}. A repeated key replaces its
                        // earlier marker.
                        for (int i = 0; i < adConfigList.size(); i++) {

                            Map<String, String> slotConfig = JsonUtils.getKeyMap(adConfigList.get(i));
                            String key = slotConfig.get("key");
                            String ad_type = slotConfig.get("ad_type");
                            String ad_hub_platforms = slotConfig.get("ad_hub_platforms");

                            // 获取广告对象
                            Map<String, AdMarker> adTypeConfigMap = adConfigDatas.get(ad_type);
                            // ConcurrentHashMap rejects null keys. An entry with no ad_type throws
                            // NullPointerException on this get, and one with no key throws on the
                            // put below. Either way the loop stops with only the earlier entries
                            // stored.
                            if (adTypeConfigMap == null) {
                                adTypeConfigMap = new ConcurrentHashMap<>();
                            }
                            // The marker's value keeps the raw ad_hub_platforms string. On a cache
                            // hit, the ad methods read it back with getValue and hand it to
                            // AdConfigLoader.applyConfig.
                            AdMarker marker = new AdMarker();
                            marker.onReport(key);
                            marker.setValue(ad_hub_platforms);
                            adTypeConfigMap.put(key, marker);
                            // The put back matters only when the inner map was just created. For
                            // an existing map it stores the same object again.
                            adConfigDatas.put(ad_type, adTypeConfigMap);
                        }
                    }
                } else {

                    // A non-zero code only logs. The cache stays as initAD left it, which is
                    // empty, until the next reload.
                    LogUtils.e("初始化广告数据=》加载广告数据出错");
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {

                // Neither failure path calls back to the game. The list request is background
                // work, and the ad methods fall back to requestADFromServer while the cache is
                // empty.
                LogUtils.e("初始化广告数据=》加载广告数据出错");
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {

                LogUtils.e("初始化广告数据=》加载广告数据出现网络异常");
            }
        });
    }

    /*******************************************************************************************************************
     * 登录接口
     ******************************************************************************************************************/

    /**
     * 登录 （微信授权登录）
     *
     * @param context       当前Activity
     * @param loginListener 登录回调
     */
    public void login(Context context, LoginListener loginListener) {

        // loginListener is called without a null check here, unlike in loginWX and loginQQ, so it
        // must be supplied. All three login methods pass type 121 to their provider.
        ProviderRegistry.forWeChat(context)
                .setType(121)
                .start(new ProviderCallback() {

                    @Override
                    public void onSuccess(@NonNull LoginResult loginResult) {

                        LogUtils.d("微信登录成功：" + loginResult.rawData);
                        // The keys mirror LoginResult's fields and are the same for the WeChat and
                        // QQ logins. The Bundle goes to JYBI.sendLoginLog first and then, as the
                        // same object, to the listener. The report is therefore sent before the
                        // game hears of the login.
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", loginResult.openId);
                        bundle.putString("unionid", loginResult.unionId);
                        bundle.putString("nickname", loginResult.nickname);
                        bundle.putString("sex", loginResult.sex);
                        bundle.putString("country", loginResult.country);
                        bundle.putString("province", loginResult.province);
                        bundle.putString("city", loginResult.city);
                        bundle.putString("headimgurl", loginResult.headImgUrl);

                        // 发送登录成功报点
                        JYBI.sendLoginLog(bundle);

                        loginListener.onSuccess(bundle);
                    }

                    // The provider's code and message are reported to JYBI first, and the listener
                    // then receives the same pair unchanged.
                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        // 发送登录失败报点
                        JYBI.sendLoginFailLog(code, msg);

                        loginListener.onFailure(code, msg);
                    }
                });
    }

    /**
     * 登录 （微信登录）
     *
     * @param context       当前Activity
     * @param loginListener 登录回调
     */
    public void loginWX(Context context, final LoginListener loginListener) {

        // Makes the same WeChat request as login and builds the same Bundle. Both listener calls
        // are guarded, so a null loginListener only skips the callback while the outcome is still
        // reported to JYBI.
        LogUtils.d("本地信息解析失败，或者为空，触发第三方授权登录");
        ProviderRegistry.forWeChat(context)
                .setType(121)
                .start(new ProviderCallback() {

                    @Override
                    public void onSuccess(@NonNull LoginResult loginResult) {

                        LogUtils.d("微信登录成功：" + loginResult.rawData);
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", loginResult.openId);
                        bundle.putString("unionid", loginResult.unionId);
                        bundle.putString("nickname", loginResult.nickname);
                        bundle.putString("sex", loginResult.sex);
                        bundle.putString("country", loginResult.country);
                        bundle.putString("province", loginResult.province);
                        bundle.putString("city", loginResult.city);
                        bundle.putString("headimgurl", loginResult.headImgUrl);

                        // 发送登录成功报点
                        JYBI.sendLoginLog(bundle);
                        if (loginListener != null) {
                            loginListener.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        // 发送登录失败报点
                        JYBI.sendLoginFailLog(code, msg);
                        if (loginListener != null) {
                            loginListener.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * 登录 （QQ登录）
     *
     * @param context       当前Activity
     * @param loginListener 登录回调
     */
    public void loginQQ(Context context, final LoginListener loginListener) {

        LogUtils.d("本地信息解析失败，或者为空，触发第三方授权登录");
        // Uses the QQ provider with the same type 121. The result Bundle has the same keys as the
        // WeChat logins, so one handler can read either. loginListener may be null.
        ProviderRegistry.forQq(context)
                .setType(121)
                .start(new ProviderCallback() {

                    @Override
                    public void onSuccess(@NonNull LoginResult loginResult) {

                        LogUtils.d("QQ登录成功：" + loginResult.rawData);
                        Bundle bundle = new Bundle();
                        bundle.putString("openid", loginResult.openId);
                        bundle.putString("unionid", loginResult.unionId);
                        bundle.putString("nickname", loginResult.nickname);
                        bundle.putString("sex", loginResult.sex);
                        bundle.putString("country", loginResult.country);
                        bundle.putString("province", loginResult.province);
                        bundle.putString("city", loginResult.city);
                        bundle.putString("headimgurl", loginResult.headImgUrl);

                        // 发送登录成功报点
                        JYBI.sendLoginLog(bundle);
                        if (loginListener != null) {
                            loginListener.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        // 发送登录失败报点
                        JYBI.sendLoginFailLog(code, msg);
                        if (loginListener != null) {
                            loginListener.onFailure(code, msg);
                        }
                    }
                });
    }

    /*******************************************************************************************************************
     * 获取用户唯一ID
     ******************************************************************************************************************/
    public String getUUID(Context context) {

        // Delegates to UUIDUtils with the given context. Nothing is cached in this class, so each
        // call goes through UUIDUtils again.
        return UUIDUtils.getUUID(context);
    }

    /**
     * 获取设备ID
     */
    public String getDeviceID() {
        // Returns the value of AppLog's static getDid. It is not cached or checked here.
        return AppLog.getDid();
    }

    /*******************************************************************************************************************
     * 广告接口
     ******************************************************************************************************************/

    /**
     * 预加载横幅广告Banner
     */
    public void preLoadBanner(Activity activity, String adId, ADSize adSize, PreLoadADListener adPrepareListener) {

        // Type code 1001 is the banner; the other ad methods use 1000 for splash, 1002
        // interaction, 1003 reward video, 1004 full screen and 1005 native. A hit needs the type
        // map, the slot and a non-null stored value. The isEmpty test only saves a lookup, because
        // get on an empty map also gives null.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1001)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            // The slot's stored settings are applied before getAdManager() is called.
            // requestADFromServer uses the same order with the server's data.
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().banner().preLoad(adId, adSize, activity, adPrepareListener);
        } else {
            // On a miss, initAD clears and reloads the whole cache, and requestADFromServer
            // fetches only this slot. 2001 is the banner preload action. adSize goes through with
            // a null view, so the server path takes its size branch.
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1001, 2001, adSize, null, adPrepareListener);
        }
    }

    /**
     * 预加载横幅广告Banner
     */
    public void preLoadBanner(Activity activity, String adId, ViewGroup adView, PreLoadADListener adPrepareListener) {

        // Same lookup as the size overload; only the target differs. The banner goes into adView,
        // and on a miss adSize is null, so requestADFromServer takes its adView branch.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1001)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().banner().preLoad(adId, adView, activity, adPrepareListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1001, 2001, null, adView, adPrepareListener);
        }
    }

    /**
     * 展示横幅广告Banner
     *
     * @param activity    上下文
     * @param adSize      广告大小
     * @param adId        广告位ID
     * @param bannerListener 广告回调
     */
    public void showBanner(Activity activity, ADSize adSize, String adId, BannerListener bannerListener) {

        // Action 0 means show. requestADFromServer's inner switch has no case for 0, so it falls
        // to default and calls loadBanner, casting the listener to BannerListener.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1001)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().banner().loadBanner(activity, adSize, adId, bannerListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1001, 0, adSize, null, bannerListener);
        }
    }

    /**
     * 展示横幅广告Banner
     *
     * @param activity    上下文
     * @param adView      广告容器
     * @param adId        广告位ID
     * @param bannerListener 广告回调
     */
    public void showBanner(Activity activity, ViewGroup adView, String adId, BannerListener bannerListener) {

        // The container overload passes null for adSize and the view as adView. On a server reply,
        // the banner case therefore picks the container loadBanner before reaching the size
        // branch.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1001)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().banner().loadBanner(activity, adView, adId, bannerListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1001, 0, null, adView, bannerListener);
        }
    }

    /**
     * 隐藏bannerAd广告
     *
     * @param adId 广告位ID
     */
    public void hideBanner(String adId) {

        // There is no cache lookup and no applyConfig here. adId goes straight to the banner
        // manager's destroyBanner.
        AdConfigLoader.getInstance().getAdManager().banner().destroyBanner(adId);
    }

    /**
     * 预加载激励视频广告RewardVideo
     */
    public void preLoadRewardVideo(Activity activity, String adId, PreLoadADListener adPrepareListener) {

        // Type 1003 with preload action 2003. Example: with no "1003" entry cached, this call
        // clears the cache. When the server replies with code 0, requestADFromServer matches case
        // 1003 and then case 2003, and calls rewardVideo().preLoad with the PreLoadADListener.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1003)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().rewardVideo().preLoad(activity, adId, adPrepareListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1003, 2003, null, null, adPrepareListener);
        }
    }

    /**
     * 展示激励视频广告RewardVideo
     *
     * @param activity           上下文
     * @param adId               广告位ID
     * @param rewardVideoListener 广告回调
     */
    public void showRewardVideo(Activity activity, String adId, RewardVideoListener rewardVideoListener) {

        // For adId "r1", a hit needs something like {"1003": {"r1": marker}} with a non-null
        // marker value. Otherwise the server path runs with action 0, which shows the ad and casts
        // the listener to RewardVideoListener.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1003)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().rewardVideo().show(activity, adId, rewardVideoListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1003, 0, null, null, rewardVideoListener);
        }
    }

    /**
     * 预加载全屏视频广告FullScreenVideo
     */
    public void preLoadFullScreenVideo(Activity activity, String adId, PreLoadADListener adPrepareListener) {

        // Type 1004 with preload action 2004. This follows the same hit and miss paths as the
        // reward video preload, ending in fullScreenVideo().preLoad.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1004)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().fullScreenVideo().preLoad(activity, adId, adPrepareListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1004, 2004, null, null, adPrepareListener);
        }
    }

    /**
     * 展示全屏视频广告FullScreenVideo
     *
     * @param activity              上下文
     * @param adId                  广告位ID
     * @param fullScreenVideoListener 广告回调
     */
    public void showFullScreenVideo(Activity activity, String adId,
                                    FullScreenVideoListener fullScreenVideoListener) {

        // Type 1004 shown with action 0. On a miss the listener is cast to FullScreenVideoListener
        // once the server replies.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1004)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().fullScreenVideo().show(activity, adId, fullScreenVideoListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1004, 0, null, null, fullScreenVideoListener);
        }
    }

    /**
     * 预加载插屏广告InteractionExpress
     *
     * @param activity          上下文
     * @param adId              广告位ID
     * @param adPrepareListener 广告回调
     */
    public void preLoadInteractionExpress(Activity activity, String adId, PreLoadADListener adPrepareListener) {

        // Type 1002 with preload action 2002. The hit path and the server path both end in
        // interactionExpress().preLoad.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1002)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().interactionExpress().preLoad(activity, adId, adPrepareListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1002, 2002, null, null, adPrepareListener);
        }
    }

    /**
     * 展示插屏广告InteractionExpress
     *
     * @param activity                 上下文
     * @param adId                     广告位ID
     * @param interactionExpressListener 广告回调
     */
    public void showInteractionExpress(Activity activity, String adId,
                                       InteractionExpressListener interactionExpressListener) {

        // Type 1002 shown with action 0. On a miss, the server path casts the listener to
        // InteractionExpressListener.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1002)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().interactionExpress().show(activity, adId,
                    interactionExpressListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1002, 0, null, null, interactionExpressListener);
        }
    }

    /**
     * 展示开屏广告Splash
     *
     * @param activity     上下文
     * @param adId         广告位ID
     * @param splashListener 广告回调
     */
    public void showSplash(Activity activity, String adId, SplashListener splashListener) {

        // Splash has no preload method, so both splash calls pass action 0. requestADFromServer's
        // case 1000 does not look at the action at all; it chooses only by whether adView is null.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1000)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {

            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().splash().show(activity, adId, splashListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1000, 0, null, null, splashListener);
        }
    }

    /**
     * 展示开屏广告Splash
     *
     * @param activity      上下文
     * @param adId          广告位ID
     * @param adView        广告容器
     * @param splashListener 广告回调
     */
    public void showSplash(Activity activity, ViewGroup adView, String adId,
                           SplashListener splashListener) {

        // Same lookup as the other showSplash. Passing adView makes the server path choose the
        // container show.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1000)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {

            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().splash().show(activity, adView, adId, splashListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1000, 0, null, adView, splashListener);
        }
    }

    /**
     * 预加载原生广告Native
     *
     * @param activity  上下文
     * @param adId      广告位ID
     * @param adSize    广告大小
     * @param adPrepareListener 广告回调
     */
    public void preLoadNativeExpress(Activity activity, String adId, ADSize adSize, PreLoadADListener adPrepareListener) {

        // Type 1005 with preload action 2005. adSize is passed in both the cached call and the
        // server request, and adView is always null for native ads.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1005)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().nativeExpress().preLoad(activity, adSize, adId, adPrepareListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1005, 2005, adSize, null, adPrepareListener);
        }
    }

    /**
     * 展示原生广告Native
     *
     * @param activity       上下文
     * @param adSize         广告大小
     * @param adId           广告位ID
     * @param nativeExpressListener 广告回调
     */
    public void showNativeExpress(Activity activity, ADSize adSize, String adId,
                                  NativeExpressListener nativeExpressListener) {
        // Type 1005 shown with action 0. On a miss the listener is cast to NativeExpressListener.
        Map<String, AdMarker> adConfigData = JYSDK.adConfigDatas != null && !JYSDK.adConfigDatas.isEmpty() ?
                JYSDK.adConfigDatas.get(String.valueOf(1005)) : null;
        if (adConfigData != null && adConfigData.get(adId) != null && adConfigData.get(adId).getValue() != null) {
            AdConfigLoader.getInstance().applyConfig(adConfigData.get(adId).getValue());
            AdConfigLoader.getInstance().getAdManager().nativeExpress().show(activity, adSize, adId, nativeExpressListener);
        } else {
            initAD(activity);
            requestADFromServer(activity, pid, adId, 1005, 0, adSize, null, nativeExpressListener);
        }
    }

    /**
     * 从服务端获取广告配置并加载或展示广告
     *
     * @param activity  上下文
     * @param pid       游戏ID
     * @param adId      广告位ID
     * @param adType    广告类型
     * @param adAction  广告操作（预加载或0：展示）
     * @param adSize    广告大小
     * @param adView    父容器
     * @param adListener 广告回调
     */
    private void requestADFromServer(Activity activity, String pid, String adId, int adType,
                                     int adAction,
                                     ADSize adSize, ViewGroup adView, BaseListener adListener) {

        // Fetches one slot's settings and, on code 0, applies them and performs the action
        // directly. Unlike requestADConfigData, it does not store the settings in adConfigDatas.
        // The slot is served from the cache only after initAD's list reload puts it there. Each
        // preload action is its type code plus 1000, for example 1001 to 2001. Every other action,
        // 0 in all callers, shows.
        LogUtils.d("从服务端获取广告数据");
        AdConfigLoader.getInstance().requestAdConfig(pid, adId, adType, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) throws Exception {

                Map<String, String> response = JsonUtils.getKeyMap(responseData);
                LogUtils.d("数据端响应：" + response.toString());
                // A missing or non-numeric code makes parseInt throw out of onSuccess, and then no
                // listener call is made.
                int code = Integer.parseInt(response.get("code"));
                if (code == 0) {

                    // The data string is applied before the switch, the same applyConfig-then-call
                    // order the cache-hit path uses.
                    AdConfigLoader.getInstance().applyConfig(response.get("data"));
                    // 根据广告类型和操作预加载或展示广告
                    switch (adType) {
                        // The banner case tests adView first. Among the callers, each banner call
                        // passes either a container or an adSize, never both. A non-null adView
                        // uses the container overloads, and the break after that inner switch ends
                        // the case.
                        case 1001:
                            // 加载Banner广告

                            if (adView != null) {
                                switch (adAction) {

                                    // 预加载广告
                                    case 2001:
                                        // The cast works because only the preLoadBanner overloads
                                        // send 2001, always with a PreLoadADListener. Pairing a
                                        // preload action with another listener type would throw
                                        // ClassCastException here.
                                        AdConfigLoader.getInstance().getAdManager().banner()
                                                .preLoad(adId, adView, activity, (PreLoadADListener) adListener);
                                        break;

                                    default:
                                        // 展示广告
                                        AdConfigLoader.getInstance().getAdManager().banner().loadBanner(activity, adView, adId, (BannerListener) adListener);
                                        break;
                                }
                                break;
                            }

                            // Reached only when adView is null, so the size overloads are used
                            // with the caller's adSize.
                            switch (adAction) {

                                // 预加载广告
                                case 2001:
                                    AdConfigLoader.getInstance().getAdManager().banner()
                                            .preLoad(adId, adSize, activity, (PreLoadADListener) adListener);
                                    break;

                                default:
                                    // 展示广告
                                    AdConfigLoader.getInstance().getAdManager().banner().loadBanner(activity, adSize, adId, (BannerListener) adListener);
                                    break;
                            }
                            break;

                        // The remaining types follow one pattern: their preload code comes from a
                        // single preload method, and any other action shows, with the type's own
                        // listener cast.
                        case 1002:
                            switch (adAction) {

                                // 预加载广告
                                case 2002:
                                    AdConfigLoader.getInstance().getAdManager().interactionExpress().preLoad(activity, adId, (PreLoadADListener) adListener);
                                    break;

                                default:
                                    // 展示广告
                                    AdConfigLoader.getInstance().getAdManager().interactionExpress().show(activity, adId, (InteractionExpressListener) adListener);
                                    break;
                            }
                            break;

                        // Native passes adSize to both the preload and the show, with no adView
                        // branch.
                        case 1005:
                            switch (adAction) {

                                // 预加载广告
                                case 2005:
                                    AdConfigLoader.getInstance().getAdManager().nativeExpress().preLoad(activity, adSize, adId, (PreLoadADListener) adListener);
                                    break;

                                default:
                                    // 展示广告
                                    AdConfigLoader.getInstance().getAdManager().nativeExpress().show(activity, adSize, adId, (NativeExpressListener) adListener);
                                    break;
                            }
                            break;

                        case 1003:
                            switch (adAction) {

                                // 预加载视频广告
                                case 2003:
                                    AdConfigLoader.getInstance().getAdManager().rewardVideo().preLoad(activity, adId, (PreLoadADListener) adListener);
                                    break;

                                default:
                                    // 展示广告
                                    AdConfigLoader.getInstance().getAdManager().rewardVideo().show(activity, adId, (RewardVideoListener) adListener);
                                    break;
                            }
                            break;

                        case 1004:
                            switch (adAction) {

                                // 预加载视频广告
                                case 2004:
                                    AdConfigLoader.getInstance().getAdManager().fullScreenVideo().preLoad(activity, adId, (PreLoadADListener) adListener);
                                    break;

                                default:
                                    // 展示广告
                                    AdConfigLoader.getInstance().getAdManager().fullScreenVideo().show(activity, adId, (FullScreenVideoListener) adListener);
                                    break;
                            }
                            break;

                        // Splash ignores adAction. A non-null adView chooses the container show,
                        // and otherwise the plain one. An adType outside 1000 to 1005 matches no
                        // case, so the settings are applied but no ad call follows.
                        case 1000:

                            if (adView != null) {
                                // 展示广告
                                AdConfigLoader.getInstance().getAdManager().splash().show(activity, adView, adId, (SplashListener) adListener);
                                break;
                            }
                            // 展示广告
                            AdConfigLoader.getInstance().getAdManager().splash().show(activity, adId, (SplashListener) adListener);
                            break;
                    }
                } else {

                    // A non-zero code reaches the caller through onError(-10, ...). adListener is
                    // called without a null check here and in both failure callbacks, so every
                    // caller must pass one.
                    LogUtils.e("从服务端获取广告数据=>加载广告数据出错");
                    // 加载广告数据失败，返回异常
                    adListener.onError(-10, "加载广告数据出错");
                }
            }

            @Override
            public void onFailure(String errorData, IOException e) {

                // All three failure paths report code -10. Only the message tells a network error
                // apart from a failed or rejected request.
                LogUtils.e("从服务端获取广告数据=>加载广告数据出错");
                // 加载广告数据失败，返回异常
                adListener.onError(-10, "加载广告数据出错");
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {

                LogUtils.e("从服务端获取广告数据=>加载广告数据出现网络异常");
                // 加载广告数据失败，返回异常
                adListener.onError(-10, "加载广告数据出现网络异常");
            }
        });
    }

    /*******************************************************************************************************************
     * JYSDK 事件接口
     ******************************************************************************************************************/

    /*******************************************************************************************************************
     * 性能指标
     * @param info 状态类型（start、end）
     ******************************************************************************************************************/
    public void sendLoadingLog(String info) {

        // info is passed through unchanged. The values start and end named in the javadoc are not
        // checked here.
        LogUtils.d("性能分析：" + info);
        JYBI.sendLoadingLog(info);
    }

    /**
     * 上报关卡事件
     *
     * @param type  类型
     * @param id    关卡ID
     * @param event 事件
     */
    public void sendStageLog(String type, int id, String event) {

        // All three values are forwarded to JYBI.sendStageLog in the same order. Only the debug
        // log line is added.
        LogUtils.d("关卡上报：type：" + type + " | stageId：" + id + " | event：" + event);
        JYBI.sendStageLog(type, id, event);
    }

    /**
     * 上报等级信息
     * @param level 等级值
     */
    public void sendLevelLog(int level) {

        // level is forwarded as is, with no range check.
        LogUtils.d("等级上报：level：" + level);
        JYBI.sendLevelLog(level);
    }

    /**
     * 上报广告日志
     *
     * @param adSceneId 广告位Id
     * @param adStyle 广告样式
     * @param adAction 广告行为（动作）
     */
    public void sendAdLog(String adSceneId, int adStyle, int adAction) {

        // Only three of sendADLog's six arguments come from the caller: adSceneId first, adStyle
        // fourth and adAction sixth. The second, third and fifth are sent as empty strings.
        LogUtils.d("广告日志上报：adSceneId：" + adSceneId + " | adStyle：" + adStyle + " | adAction：" + adAction);
        JYBI.sendADLog(adSceneId, "", "", adStyle, "", adAction);
    }

    /**
     * 上报自定义事件
     *
     * @param event 事件唯一标识
     */
    public static void sendEvent(String event) {

        // Static, like the forwarders after it up to sendADTrackLog. sendLoadingLog, sendStageLog,
        // sendLevelLog and sendAdLog, by contrast, need the instance.
        LogUtils.d("自定义事件上报：" + event);
        JYBI.sendEvent(event);
    }

    /**
     * 上报自定义事件
     *
     * @param event  事件唯一标识
     * @param params 事件对应参数
     */
    public static void sendEvent(String event, Map<String, Object> params) {

        // params must be non-null, because toString() is called on it for the log line. A null map
        // throws NullPointerException before JYBI receives the event.
        LogUtils.d("自定义事件上报：" + event + " | " + params.toString());
        JYBI.sendEvent(event, params);
    }

    /**
     * 获取功能开关
     *
     * @param key                 服务端配置key
     * @param funcStatusListener 服务端配置get回调
     */
    public static void getFuncStatus(String key, FuncStatusListener funcStatusListener) {

        // The switch state comes back only through funcStatusListener. This method returns nothing
        // and sends nothing besides key.
        LogUtils.d("获取功能开关：key：" + key);
        JYBI.getFuncStatus(key, funcStatusListener);
    }

    /**
     * 获取在线参数配置
     *
     * @param onlineConfigListener 在线参数配置回调
     */
    public static void getOnlineConfig(OnlineConfigListener onlineConfigListener) {

        // Takes no key. The whole online configuration arrives through onlineConfigListener.
        LogUtils.d("获取在线参数配置");
        JYBI.getOnlineConfig(onlineConfigListener);
    }

    /**
     * 监控报警上报
     *
     * @param event 事件主题
     * @param level 日志级别
     * @param extra 额外信息
     */
    public static void sentry(String event, String level,
                              Map<String, Object> extra) {

        // Unlike the two-argument sendEvent, this method accepts a null extra. The log line prints
        // an empty string, and null is passed on to JYBI unchanged.
        LogUtils.d("监控报警：event：" + event + " | level：" + level + " | extra：" + (extra != null ? extra.toString() : ""));
        JYBI.sentry(event, level, extra);
    }

    /**
     * 拉取游戏公告
     *
     * @param num   公告数量
     * @param sort  排列顺序
     * @param gameNoticeListener 拉取接口回调
     */
    public static void pullNotice(int num, String sort,
                                  GameNoticeListener gameNoticeListener) {

        // num and sort are forwarded unchecked. Notices arrive through gameNoticeListener, and
        // sendNoticeAction reports what the player did with one of them.
        LogUtils.d("获取游戏公告：num：" + num + " | sort：" + sort);
        JYBI.pullNotice(num, sort, gameNoticeListener);
    }

    /**
     * 上报游戏登录完成
     */
    public static void sendGameLoginLog() {

        LogUtils.d("游戏登录完成上报");
        // Takes no arguments. It is separate from the login report that login, loginWX and loginQQ
        // send through JYBI.sendLoginLog.
        JYBI.sendGameLoginLog();
    }

    /**
     * 上报公告动作行为
     *
     * @param id     公告id
     * @param action 点击行为值
     * @param event  自定义事件
     */
    public static void sendNoticeAction(int id, String action,
                                        String event) {

        // id, action and event go to JYBI.sendNoticeAction in the same order. id identifies the
        // notice the action belongs to.
        LogUtils.d("游戏公告动作行为上报：noticeId：" + id + " | action：" + action + " | event：" + event);
        JYBI.sendNoticeAction(id, action, event);
    }

    /**
     * 统计错误日志信息
     *
     * @param event   事件主题
     * @param level   日志级别
     * @param file    错误引起文件名
     * @param line    错误引起文件行数
     * @param message 错误信息
     */
    public static void sendErrorLog(String event, String level,
                                    String file, int line, String message) {

        // All five values are forwarded unchanged. file and line describe where the game's error
        // happened, not a place in this class.
        LogUtils.d("错误日志上报：event：" + event + " | level：" + level + " | filePath：" + file + " | errorLine：" + line + " | errorMsg：" + message);
        JYBI.sendErrorLog(event, level, file, line, message);
    }

    /**
     * 广告转化分析事件上报
     *
     * @param adName 自定义广告共有事件名
     */
    public static void sendADTrackLog(String adName) {

        LogUtils.d("广告转化分析事件日志上报：event：" + adName);
        // adName is passed on as the event name. No other ad details are added, unlike in
        // sendAdLog.
        JYBI.sendADTrackLog(adName);
    }

    /*******************************************************************************************************************
     * 静态方法接口
     ******************************************************************************************************************/

    /**
     * 重启APP
     */
    public static void restartApp(Context context) {

        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // addFlags would then throw, so the app needs a launcher entry. The start request is
        // handed to the system before killProcess ends this process, so the relaunched activity
        // comes up in a new process.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // killProcess on this process's own pid ends it, so no code after a restartApp call can be
        // relied on to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 请求权限
     *
     * @param activity           当前Activity
     * @param permissionListener 权限回调
     */
    public void requsetPermission(Activity activity, PermissionListener permissionListener) {

        LogUtils.d("开启权限申请");
        // The activity and listener go straight to PermissionUtils; no permission list is chosen
        // in this class.
        PermissionUtils.requsetPermission(activity, permissionListener);
    }

    /*******************************************************************************************************************
     * 分享功能
     ******************************************************************************************************************/

    /**
     * 微信分享到会话
     *
     * @param context       当前Activity
     * @param title         分享标题
     * @param thumbBitmap   分享图片
     * @param description   分享正文
     * @param url           分享链接
     * @param shareListener 分享回调
     */
    public void shareWX(Context context, String title, Bitmap thumbBitmap, String description, String url,
                        ShareListener shareListener) {

        // Type 132 with shareToSession. shareWXTimeLine builds the same request but calls
        // shareToTimeline. The listener is optional, and a cancel reaches it through onCancel, not
        // as a failure as in the pay methods.
        LogUtils.d("微信分享");
        ProviderRegistry.forWeChat(context)
                .setType(132)
                .setTitle(title)
                .setThumb(thumbBitmap)
                .setDescription(description)
                .setUrl(url)
                .shareToSession()
                .start(new ProviderCallback() {
                    @Override
                    public void onSuccess() {

                        LogUtils.d("微信分享成功");
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.e("微信分享失败：code：" + code + " msg：" + msg);
                        if (shareListener != null) {
                            shareListener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.e("微信分享取消");
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });
    }

    /**
     * 微信分享到时间线
     *
     * @param context       当前Activity
     * @param title         分享标题
     * @param thumbBitmap   分享图片
     * @param description   分享正文
     * @param url           分享链接
     * @param shareListener 分享回调
     */
    public void shareWXTimeLine(Context context, String title, Bitmap thumbBitmap, String description, String url,
                                ShareListener shareListener) {

        LogUtils.d("微信分享");
        // Same fields and callbacks as shareWX. Only shareToTimeline differs.
        ProviderRegistry.forWeChat(context)
                .setType(132)
                .setTitle(title)
                .setThumb(thumbBitmap)
                .setDescription(description)
                .setUrl(url)
                .shareToTimeline()
                .start(new ProviderCallback() {
                    @Override
                    public void onSuccess() {

                        LogUtils.d("微信分享成功");
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.e("微信分享失败：code：" + code + " msg：" + msg);
                        if (shareListener != null) {
                            shareListener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.e("微信分享取消");
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });
    }

    /**
     * QQ分享到会话
     *
     * @param context       当前Activity
     * @param title         分享标题
     * @param summary       分享正文
     * @param imageUrl      图片路径
     * @param targetUrl     分享链接
     * @param appName       应用名称
     * @param shareListener 分享回调
     */
    public void shareQQ(Context context, String title, String summary, String imageUrl, String targetUrl,
                        String appName,
                        ShareListener shareListener) {

        LogUtils.d("QQ分享");
        // Type 133 without setQZone. shareQQZone sends the same fields plus setQZone(true). The
        // image is given as a path string, where shareWX takes a Bitmap.
        ProviderRegistry.forQq(context)
                .setType(133)
                .setTitle(title)
                .setSummary(summary)
                .setImageUrl(imageUrl)
                .setTargetUrl(targetUrl)
                .setAppName(appName)
                .start(new ProviderCallback() {
                    @Override
                    public void onSuccess() {

                        LogUtils.d("QQ分享成功");
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.e("QQ分享失败：code：" + code + " msg：" + msg);
                        if (shareListener != null) {
                            shareListener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.e("QQ分享取消");
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });
    }

    /**
     * QQ分享到空间
     *
     * @param context       当前Activity
     * @param title         分享标题
     * @param summary       分享正文
     * @param imageUrl      图片路径
     * @param targetUrl     分享链接
     * @param appName       应用名称
     * @param shareListener 分享回调
     */
    public void shareQQZone(Context context, String title, String summary, String imageUrl, String targetUrl,
                            String appName, ShareListener shareListener) {

        LogUtils.d("QQ分享");
        // Identical to shareQQ except for setQZone(true), which is set before the other fields.
        ProviderRegistry.forQq(context)
                .setType(133)
                .setQZone(true)
                .setTitle(title)
                .setSummary(summary)
                .setImageUrl(imageUrl)
                .setTargetUrl(targetUrl)
                .setAppName(appName)
                .start(new ProviderCallback() {
                    @Override
                    public void onSuccess() {

                        LogUtils.d("QQ分享成功");
                        if (shareListener != null) {
                            shareListener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.e("QQ分享失败：code：" + code + " msg：" + msg);
                        if (shareListener != null) {
                            shareListener.onFailure(code, msg);
                        }
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.e("QQ分享取消");
                        if (shareListener != null) {
                            shareListener.onCancel();
                        }
                    }
                });
    }

    /**
     * 打开微信小程序
     *
     * @param context             当前Activity
     * @param userName            拉起小程序的username
     * @param path                拉起小程序的页面路径
     * @param openMiniProgramListener 拉起小程序接口回调
     */
    public void openWXMiniProgram(Context context, String userName, String path,
                                  final OpenMiniProgramListener openMiniProgramListener) {

        // Type 137 with the mini program's userName and path. Success passes a
        // WXLaunchMiniProgram.Resp instead of a LoginResult or nothing, as the other requests do.
        LogUtils.d("微信分享");
        ProviderRegistry.forWeChat(context)
                .setType(137)
                .setUserName(userName)
                .setPath(path)
                .start(new ProviderCallback() {
                    @Override
                    public void onSuccess(WXLaunchMiniProgram.Resp resp) {
                        // extMsg is passed to the listener unchanged, as the only success value.
                        String extMsg = resp.extMsg;
                        LogUtils.d("打开微信小程序成功：" + "extraData：" + extMsg);
                        if (openMiniProgramListener != null) {
                            openMiniProgramListener.onSuccess(extMsg);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e("取消打开微信小程序");
                        if (openMiniProgramListener != null) {
                            openMiniProgramListener.onCancel();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {
                        LogUtils.e("打开微信小程序失败：" + "code：" + code + "  msg：" + msg);
                        if (openMiniProgramListener != null) {
                            openMiniProgramListener.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param context       上下文
     * @param orderData     支付订单数据
     * @param payListener   微信支付下单回调
     */
    public void payByWX(final Context context, final PayOrderData orderData, final PayListener payListener) {

        // Runs in two steps. First, PaymentOrder.createOrder with 1 (Alipay uses 2) obtains the
        // pay parameters from the server. Then the overload below starts the WeChat payment with
        // them. A failed order creation goes to the listener and sends no pay log.
        LogUtils.d("微信支付");

        // 创建订单
        PaymentOrder.createOrder(1, orderData, new PaymentOrder.OrderCallback() {
            @Override
            public void onSuccess(String responseData) {
                // 下单成功，解析后台返回数据，调起提交订单接口
                LogUtils.d("【微信】创建支付订单成功：" + responseData);
                // data must carry partnerid, prepayid, noncestr, timestamp, package and sign. A
                // key missing from the map yields null in the entity, which the overload passes on
                // unchecked.
                Map<String, String> response = JsonUtils.getKeyMap(responseData);
                Map<String, String> data = JsonUtils.getKeyMap(response.get("data"));
                String partnerId = data.get("partnerid");
                String prepayId = data.get("prepayid");
                String noncestr = data.get("noncestr");
                String timestamp = data.get("timestamp");
                String packageValue = data.get("package");
                String sign = data.get("sign");

                WXPayOrderEntity entity = new WXPayOrderEntity();
                entity.setPartnerId(partnerId);
                entity.setPrepayId(prepayId);
                entity.setNonceStr(noncestr);
                entity.setTimeStamp(timestamp);
                entity.setPackageValue(packageValue);
                entity.setSign(sign);
                // The server reply fills only the entity. The order id, product name and getPirce
                // price come from the caller's PayOrderData.
                payByWX(context, orderData.getOrderId(), orderData.getProductName(), orderData.getPirce(), entity, payListener);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 下单失败，返回异常信息
                LogUtils.e("【微信】创建支付订单失败：code：" + code + " | msg：" + msg);
                if (payListener != null) {
                    payListener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 微信支付
     *
     * @param context       上下文
     * @param orderId       订单ID
     * @param orderName     订单名称
     * @param price         金额
     * @param wxPayOrder    微信支付参数
     * @param payListener   微信支付下单回调
     */
    public void payByWX(final Context context, final String orderId, final String orderName,
                        final double price, final WXPayOrderEntity wxPayOrder,
                        final PayListener payListener) {

        LogUtils.d("微信支付");
        // A null entity fails at once with -1 and sends no pay log. -1 is also the code a
        // cancelled payment reports, so the game can tell the two apart only by message.
        if (wxPayOrder == null) {
            LogUtils.e("支付实体不能为null，请检查！");
            if (payListener != null) {
                payListener.onFailure(-1, "支付实体不能为null");
            }
            return;
        }

        // 开始支付
        ProviderRegistry.forWeChat(context)
                .setType(100)
                .setPrepayId(wxPayOrder.getPrepayId())
                .setPartnerId(wxPayOrder.getPartnerId())
                .setPackage(wxPayOrder.getPackageValue())
                .setNonceStr(wxPayOrder.getNonceStr())
                .setTimeStamp(wxPayOrder.getTimeStamp())
                .setSign(wxPayOrder.getSign())
                .start(new ProviderCallback() {
                    // The listener is told before the pay log is sent. The log's first argument is
                    // 1 for WeChat and 2 for Alipay. 3001, 3002 and 3003 mark success, cancel and
                    // failure. orderId, orderName and price are used only for this log.
                    @Override
                    public void onSuccess(@NonNull String bizOrderId, @NonNull String msg) {

                        LogUtils.d("支付成功" + msg);
                        if (payListener != null) {
                            payListener.onSuccess();
                        }

                        // 支付成功上报
                        JYBI.sendPayLog(1, orderId, orderName, price, 1, 3001, "");
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.d("支付取消");
                        if (payListener != null) {
                            // A cancel reaches the listener as onFailure(-1, ...), so the game
                            // sees it as a failed payment, while the log records it separately.
                            payListener.onFailure(-1, "订单取消");
                        }

                        // 支付取消上报
                        JYBI.sendPayLog(1, orderId, orderName, price, 1, 3002, "支付取消");
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.d("支付失败：code：" + code + "  msg：" + msg);
                        if (payListener != null) {
                            payListener.onFailure(code, msg);
                        }

                        // 支付失败上报
                        JYBI.sendPayLog(1, orderId, orderName, price, 1, 3003, msg);
                    }
                });
    }

    /**
     * 支付宝支付
     *
     * @param context       上下文
     * @param orderData     支付订单数据
     * @param payListener   支付宝支付下单回调
     */
    public void payByAlipay(final Context context, final PayOrderData orderData,
                            final PayListener payListener) {

        // Same two-step flow as payByWX, with code 2 for createOrder. The server reply's data
        // carries only orderInfo, which is wrapped in an AlipayOrderEntity.
        LogUtils.d("支付宝支付");

        // 创建订单
        PaymentOrder.createOrder(2, orderData, new PaymentOrder.OrderCallback() {
            @Override
            public void onSuccess(String responseData) {
                // 下单成功，解析后台返回数据，调起提交订单接口
                LogUtils.d("【支付宝】创建支付订单成功：" + responseData);
                Map<String, String> response = JsonUtils.getKeyMap(responseData);
                Map<String, String> data = JsonUtils.getKeyMap(response.get("data"));
                // orderInfo is taken as a whole string and is not split or checked here. A missing
                // key leaves it null in the entity.
                String orderInfo = data.get("orderInfo");
                AlipayOrderEntity entity = new AlipayOrderEntity();
                entity.setOrderInfo(orderInfo);
                payByAlipay(context, orderData.getOrderId(), orderData.getProductName(), orderData.getPirce(), entity, payListener);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 下单失败，返回异常信息
                LogUtils.e("【支付宝】创建支付订单失败：code：" + code + " | msg：" + msg);
                if (payListener != null) {
                    payListener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param context       上下文
     * @param orderId       订单ID
     * @param orderName     订单名称
     * @param price         金额
     * @param alipayOrder   支付宝支付参数
     * @param payListener   支付宝支付下单回调
     */
    public void payByAlipay(Context context, String orderId, String orderName,
                            double price, AlipayOrderEntity alipayOrder, PayListener payListener) {

        LogUtils.d("支付宝支付");
        // Same null-entity guard as the WeChat overload: failure -1, no log, no provider call.
        if (alipayOrder == null) {
            LogUtils.e("支付实体不能为null，请检查！");
            if (payListener != null) {
                payListener.onFailure(-1, "支付实体不能为null");
            }
            return;
        }

        // 开始支付
        ProviderRegistry.forAlipay(context)
                .setType(100)
                .setUseSdkPay(true)
                .setOrderInfo(alipayOrder.getOrderInfo())
                .start(new ProviderCallback() {
                    // Results reach the listener and the pay log just as in the WeChat overload,
                    // with 2 as the log's first argument. The provider receives only
                    // setUseSdkPay(true) and orderInfo.
                    @Override
                    public void onSuccess(@NonNull String bizOrderId, @NonNull String msg) {

                        LogUtils.d("支付成功" + msg);
                        if (payListener != null) {
                            payListener.onSuccess();
                        }

                        // 支付成功上报
                        JYBI.sendPayLog(2, orderId, orderName, price, 1, 3001, "");
                    }

                    @Override
                    public void onCancel() {

                        LogUtils.d("支付取消");
                        if (payListener != null) {
                            payListener.onFailure(-1, "订单取消");
                        }

                        // 支付取消上报
                        JYBI.sendPayLog(2, orderId, orderName, price, 1, 3002, "支付取消");
                    }

                    @Override
                    public void onFailure(@NonNull int code, @NonNull String msg) {

                        LogUtils.d("支付失败：code：" + code + "  msg：" + msg);
                        if (payListener != null) {
                            payListener.onFailure(code, msg);
                        }

                        // 支付失败上报
                        JYBI.sendPayLog(2, orderId, orderName, price, 1, 3003, msg);
                    }
                });
    }

    /**
     * 检测应用更新
     *
     * @param requestCode 请求码
     * @param activity    上下文
     */
    public void checkAppUpgrade(int requestCode, Activity activity) {

        // Any exception from UpdateChecker.check is caught and only logged, with its message, so
        // the caller never sees a failed check. UpdateChecker.init runs only in initBugly, and
        // only when a Bugly app id is configured.
        try {
            UpdateChecker.check(requestCode, activity);
        } catch (Exception e) {
            LogUtils.e("检测应用更新失败：" + e.getMessage());
        }
    }
}
