/*
 * Bootstraps the game SDK and its third-party libraries. The constructor reads the launch config
 * and a decoded app-id JSON into fields, `init()` sets up the `SdkHelper` singleton, common
 * request parameters and startup work, and `initThirdPartSdk()` brings up the external libraries
 * in a fixed order. Ad loading is gated on a flag that is set only when the ad SDK's init returns
 * without throwing. When the device id arrives, `onIdLoad()` reports init parameters in debug
 * mode, publishes the app id to the network layer and passes device info to the protection helper.
 * The object also serves as app-info and request-parameter provider, appending client keys, SDK
 * version and package name to parameter lists it is handed.
 */
package com.ss.union.sdk.article.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.applog.AppLog;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.account.d_2;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.app.AppInfo;
import com.ss.union.gamecommon.net.HttpClient;
import com.ss.union.gamecommon.net.NameValuePair;
import com.ss.union.gamecommon.net.NetConfig;
import com.ss.union.gamecommon.util.AppIdUtils;
import com.ss.union.gamecommon.util.ContextUtils;
import com.ss.union.gamecommon.util.HostUtils;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.NetworkUtils;
import com.ss.union.gamecommon.util.ProcessUtils;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.ad.AdConfigHolder;
import com.ss.union.sdk.article.base.startup.StartupTask;
import com.ss.union.sdk.base.AppContext;
import com.ss.union.sdk.common.SdkInfo;
import com.ss.union.sdk.common.config.CommonParams;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.DebugTool;
import com.ss.union.sdk.realname.RealNameManager;
import com.ss.union.vapp.VAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses can override `createHelper` to supply their own `SdkHelper`, and they get the shared
 * preferences store through `prefs`.
 */
public abstract class AdsSdkBase implements AppInfo.Provider, SdkHelper.Callback, SdkInfo {
    /**
     * Stays -1 until `loadPackageInfo` runs, and also stays -1 if `getPackageInfo` returns null.
     */
    private int versionCode = -1;
    private String versionName;
    private String adAppId;
    private String ttAppId;
    private String dyAppId;
    private String douyinPlatformAppId;
    private String apAppId;
    private String localAppId;
    private String apChannel;
    private String appId;
    private boolean adInitialized = false;
    private boolean adDebug;
    private boolean showToast;
    protected final SharedPreferences prefs;
    private final Context context;
    private String deviceId;
    private int loginMode;
    /**
     * `initOaid` first seeds this with the value cached by `SdkHelper`, then overwrites it when
     * the identifier callback fires. The ad SDK's custom controller reads this field at call time,
     * so a later update is visible to it.
     */
    private String oaid = "";
    private com.bytedance.sdk.account.platform.onekey.e oneKeyLoginConfig;
    private LGConfig config; // 初始化配置

    /**
     * `prefs` must be assigned before `loadLocalConfig`, because that method reads a stored
     * "appID" from it. The application context is kept, not the caller's context.
     */
    protected AdsSdkBase(Context context, LGConfig config) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
        oneKeyLoginConfig = config.getOnekeyLoginConfig();
        DebugLog.init(); // 初始化调试配置
        loadLocalConfig(config);
        ContextUtils.init(context);
    }

    public String getDyAppId() {
        return dyAppId;
    }

    public String getApChannel() {
        return apChannel;
    }
    private String getTtAppId() {
        return ttAppId;
    }

    public String getDouyinPlatformAppId() {
        return douyinPlatformAppId;
    }
    public boolean isAdDebug() {
        return adDebug;
    }

    public boolean isAdInitialized() {
        return adInitialized;
    }

    /**
     * 加载本地配置
     */
    private void loadLocalConfig(LGConfig config) {
        // A non-empty "appID" stored in prefs takes precedence over the config value. The chosen
        // value is decoded to JSON and each id is read with `optString`, so a missing key gives an
        // empty string. Any exception, such as a failed decode or invalid JSON, is swallowed.
        // Fields assigned before the failure keep their values, and the id fields after it stay
        // null.
        try {
            loginMode = config.getLogin_mode();
            this.config = config;
            showToast = config.isShowToast();
            apChannel = config.getAp_channel();
            adDebug = config.isAd_isDebug();
            if (adDebug) { // Log is set to print based on adDebug value
                LogUtils.setLogLevel(2);
            }

            appId = prefs.getString("appID", "");
            if (StringUtils.isEmpty(appId)) {
                appId = config.getAppID();
            }

            String str = AppIdUtils.decode(appId);
            DebugLog.log("LightGameLog", "local appid json：" + str);
            JSONObject json = new JSONObject(str);
            dyAppId = json.optString("dy_appID");
            adAppId = json.optString("ad_appID");
            apAppId = json.optString("ap_appID");
            ttAppId = json.optString("tt_appID");
            douyinPlatformAppId = json.optString("douyin_platform_app_id");
            localAppId = json.optString("appID");
            // The decoded id is persisted under "local_appID" only when non-empty, so an empty
            // value never overwrites one stored earlier.
            if (!TextUtils.isEmpty(localAppId)) {
                prefs.edit().putString("local_appID", localAppId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * 初始化第三方sdk
     */
    public void initThirdPartSdk(LGConfig config) {
        // The TikTok open API init has its own try, so its failure cannot block the rest. The
        // later steps share one try: most of them catch their own exceptions, but one that
        // escapes, for example from the log initializer or `initSsSdk`, skips every step after it.
        DebugLog.onThirdPartInitStart();
        try {
            TikTokOpenApiFactory.init(new TikTokOpenConfig(dyAppId));
        } catch (Exception e) {
            Log.e("AdsSdk", "TikTok init error : " + Log.getStackTraceString(e));
        }

        try {
            com.ss.union.gamecommon.applog.AppLogInitializer.init(context, apAppId, config.getAp_channel(), config.isAp_enablePlay());
            initTtAdSdk(config);
            // The unified ad SDK receives whatever `AppLog.getDid()` returns at this moment, just
            // after the log initializer has been called.
            initUnifyAdSdk(config, AppLog.getDid());
            initSsSdk();
            initOneKeyLogin();
            initGameProtect();
            initAdPlugin();
            DebugLog.onThirdPartInitDone();
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "AdsSdk: init " + Log.getStackTraceString(e));
        }

        // Logged at error level whether or not the block above failed.
        Log.e("AdsSdk", "initThirdPartSDK: done !");
    }

    /**
     * Registers a callback object with the account library. It supplies the host from `HostUtils`,
     * the `GameSdk` context, a network adapter built below, and fixed values for its remaining
     * callbacks: true, false and null.
     */
    private void initSsSdk() {
        com.ss.android.a.c_2.a(new com.ss.android.a_2() {
            @Override
            public String a() {
                return HostUtils.getHost();
            }

            @Override
            public Context b() {
                return GameSdk.getInstance().getContext();
            }

            @Override
            public d_2 c() {
                return new d_2() {
                    @Override
                    public String a(int type, String url) throws Exception {
                        // This URL-only overload appends the common query parameters before
                        // executing the request; the `type` argument is not used.
                        url = NetworkUtils.addCommonParams(url, true, false);
                        return HttpClient.getInstance().execute(url, (NameValuePair) null);
                    }

                    @Override
                    public String a(int type, String url, Map<String, String> params) throws Exception {
                        // A null or empty map yields an empty list rather than null. This overload
                        // passes the URL through without the common parameters that the other
                        // overload adds.
                        List<NameValuePair> paramList = new ArrayList<>();
                        if (params != null && !params.isEmpty()) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                paramList.add(new NameValuePair(entry.getKey(), entry.getValue()));
                            }
                        }
                        return HttpClient.getInstance().execute(url, paramList);
                    }

                    @Override
                    public int a(Context context, Throwable throwable) {
                        return 0;
                    }
                };
            }

            @Override
            public boolean d() {
                return true;
            }

            @Override
            public boolean e() {
                return false;
            }

            @Override
            public com.bytedance.sdk.account.c_2 f() {
                return null;
            }
        });
    }

    /**
     * Skipped when the config carries no one-key login settings. The single config wrapper is
     * registered first; the JSON from `OneKeyLoginSettings.CONFIG` is then applied only if a login
     * API instance comes back. A bad JSON string there only prints a stack trace, and the
     * registration already done stays in place.
     */
    private void initOneKeyLogin() {
        if (oneKeyLoginConfig == null) {
            DebugLog.log("LightGameLog", "一键登录参数配置为null，跳过initOneKeyLoginConfig");
            return;
        }

        try {
            com.bytedance.sdk.account.platform.b.c_2.a(AppContext.get(),
                    new com.bytedance.sdk.account.platform.onekey.g[]{new com.bytedance.sdk.account.platform.onekey.g(oneKeyLoginConfig)});
            com.bytedance.sdk.account.platform.a.a_2 loginApi = com.bytedance.sdk.account.d.d.c(context);
            if (loginApi != null) {
                try {
                    loginApi.a(new JSONObject(OneKeyLoginSettings.CONFIG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    private void reportInitParams() {
        // Runs only when `adDebug` is set, and is triggered from `onIdLoad`, so it happens after
        // the device id is known. Only the "parameter" item carries data (app name and channel).
        // The array order differs from creation order: the parameter item is fourth of five.
        if (adDebug) {
            try {
                HashMap<String, Object> paramsMap = new HashMap<String, Object>(2);
                paramsMap.put("app_name", config.getAd_appName());
                paramsMap.put("channel", config.getAp_channel());
                JSONObject init_parameter = com.ss.union.login.sdk.check.InitChecker.buildItem("init", "parameter", paramsMap);
                JSONObject init_aweme = com.ss.union.login.sdk.check.InitChecker.buildItem("init", "aweme_sdk", null);
                JSONObject init_pangolin = com.ss.union.login.sdk.check.InitChecker.buildItem("init", "pangolin_sdk", null);
                JSONObject init_pangolin_deep = com.ss.union.login.sdk.check.InitChecker.buildItem("init", "deep_conversion_sdk", null);
                JSONObject init_permission = com.ss.union.login.sdk.check.InitChecker.buildItem("init", "permission", null);

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(init_aweme);
                jsonArray.put(init_pangolin);
                jsonArray.put(init_pangolin_deep);
                jsonArray.put(init_parameter);
                jsonArray.put(init_permission);
                com.ss.union.login.sdk.check.InitChecker.report(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initOaid() {
        // Seeds the field with the cached value so the ad SDK has something immediately.
        // `startTime` is captured so the callback can log the elapsed milliseconds.
        this.oaid = SdkHelper.getInstance().getOaid();
        long startTime = System.currentTimeMillis();
        int errCode = MdidSdkHelper.InitSdk(AppContext.get(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // A null supplier leaves the cached value untouched. Otherwise the new value
                // replaces the field and is handed to `SdkHelper.saveOaid`, and any throwable
                // there is only logged.
                if (idSupplier == null) {
                    return;
                }
                try {
                    oaid = idSupplier.getOAID();
                    DebugLog.log("LightGameLog", "MdidSdkHelper::getOAIDSuc: " + oaid + ",cost:" + (System.currentTimeMillis() - startTime));
                    SdkHelper.getInstance().saveOaid(oaid);
                } catch (Throwable throwable) {
                    DebugLog.log("LightGameLog", "MdidSdkHelper::getOAID::fail," + throwable.getMessage());
                }
            }
        });
        // The return codes are only logged; no branch changes state or stops the ad init that
        // follows.
        if (errCode == 1008612) {
            DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (errCode == 1008613) {
            DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (errCode == 1008611) {
            DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (errCode == 1008614) {
            DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errCode == 1008615) {
            DebugLog.log("LightGameLog", "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }

    /**
     * 初始化穿山甲SDK
     */
    private void initTtAdSdk(LGConfig config) {
        // Catches `Throwable`, so even errors from the identifier library, such as linkage errors,
        // still let the ad SDK initialise with whatever `oaid` holds.
        try {
            initOaid();
        } catch (Throwable e) {
            DebugLog.log("LightGameLog", "initTTAdSDK  initOaid," + e.getMessage());
            e.printStackTrace();
        }
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.appId(adAppId).appName(config.getAd_appName())
                    .paid(config.isAd_paid())
                    .supportMultiProcess(config.isAd_isSupportMultiProcess())
                    .useTextureView(config.isAd_isUseTextureView())
                    .debug(config.isAd_isDebug())
                    .allowShowPageWhenScreenLock(config.isAd_allowShowPageWhenScreenLock())
                    .allowShowNotify(config.isAd_allowShowNotify())
                    .asyncInit(config.isAsyncInit())
                    .titleBarTheme(config.getAd_titleBarTheme());
            // Optional settings are applied only when present: data and keywords when non-empty,
            // and the download network types when the array is non-null and non-empty. Otherwise
            // the builder keeps its defaults.
            if (!StringUtils.isEmpty(config.getAd_data())) {
                builder.data(config.getAd_data());
            }
            if (!StringUtils.isEmpty(config.getAd_keywords())) {
                builder.keywords(config.getAd_keywords());
            }
            if (config.getAd_directDownloadNetworkType() != null && config.getAd_directDownloadNetworkType().length > 0) {
                builder.directDownloadNetworkType(config.getAd_directDownloadNetworkType());
            }
            builder.customController(new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return oaid;
                }
            });
            TTAdConfig ttAdConfig = builder.build();
            // The built config is stored in `AdConfigHolder` before init, so it remains readable
            // elsewhere even if `TTAdSdk.init` throws.
            AdConfigHolder.getInstance(context).setTtAdConfig(ttAdConfig);
            TTAdSdk.init(context, ttAdConfig);

            DebugLog.onTtAdInitDone();
            // Set only if init returned normally; `loadAd` checks this flag before doing anything.
            adInitialized = true;
        } catch (Exception e) {
            adInitialized = false;
            DebugLog.log("LightGameLog", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 初始化聚合广告sdk
     *
     * @param did    AD DID
     */
    private void initUnifyAdSdk(LGConfig config, String did) {
        // Runs regardless of `adInitialized`, so it is attempted even if `initTtAdSdk` failed. It
        // reuses `adAppId` and most of the same config flags, and its failures are only logged.
        try {
            com.bytedance.msdk.api.TTAdConfig.Builder builder = new com.bytedance.msdk.api.TTAdConfig.Builder();
            builder.appId(adAppId)
                    .appName(config.getAd_appName())
                    .setPublisherDid(did)
                    .data(config.getAd_data())
                    .isPanglePaid(config.isAd_paid())
                    .openDebugLog(config.isAd_isDebug())
                    .usePangleTextureView(config.isAd_isUseTextureView())
                    .setPangleTitleBarTheme(config.getAd_titleBarTheme())
                    .allowPangleShowNotify(config.isAd_allowShowNotify())
                    .allowPangleShowPageWhenScreenLock(config.isAd_allowShowPageWhenScreenLock());
            if (config.getAd_directDownloadNetworkType() != null && config.getAd_directDownloadNetworkType().length > 0) {
                builder.setPangleDirectDownloadNetworkType(config.getAd_directDownloadNetworkType());
            }
            com.bytedance.msdk.api.TTAdConfig ttAdConfig = builder.build();
            TTAdsSdk.initialize(context, ttAdConfig);
            DebugLog.onUnifyAdInitDone();
        } catch (Exception e) {
            DebugLog.log("LightGameLog", "initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 加载广告
     */
    public void loadAd(boolean isSplash) {
        // Returns with an info log until `initTtAdSdk` has succeeded. Each call creates a fresh
        // `AdLoader` with the constructor's config.
        if (!adInitialized) {
            DebugLog.info("AdsSdk", "Please init sdk...");
            return;
        }
        new AdLoader().load(context, config, isSplash);
    }

    private void initGameProtect() {
        // The helper returns early without initialising when `apAppId` is empty or init has
        // already run. `onIdLoad` calls into it again with device info.
        GameProtectHelper.initGameProtect(context, config, apAppId);
    }

    private void initAdPlugin() {
        AdPluginHelper.init(context, apAppId);
    }

    /**
     * 初始化 AdsSdkBase
     */
    public void init(Context context, LGConfig config) {
        // Package info is loaded before the process check, so the version getters work even in
        // processes that skip the rest. The `SdkHelper` singleton must be installed before
        // `registerSdkCallbacks` and `setAppContext`, because both read `SdkHelper.getInstance()`.
        // The passed config, not the one captured in the constructor, supplies the default-logo
        // and float-ball flags.
        loadPackageInfo(context);
        if (ProcessUtils.shouldSkipInit(context)) {
            return;
        }
        SdkHelper.setInstance(createHelper(loginMode));
        SdkHelper.getInstance().setCallback(this);
        SdkHelper.getInstance().setShowToast(showToast);
        SdkHelper.getInstance().setShowDefaultLogo(config.isShowDefaultLogo());

        registerSdkCallbacks();

        StartupTask.run(context.getApplicationContext());
        NetworkUtils.setParamProvider(this);

        // This HTTP property is changed only on API levels below FROYO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }

        if (config.isEnableFloatBall()) {
            VAppHelper.enableFloatBall();
        }
        setAppContext(context);
        initVDeviceInfo(context);

        DebugTool.init();
    }

    private void initVDeviceInfo(Context context) {
        // Catches `Throwable`, so a failure in the device-info setup is only logged and
        // `DebugTool.init` still runs.
        try {
            VAppHelper.initDeviceInfo(context);
        } catch (Throwable e) {
            DebugLog.log("LightGameLog", "initVDeviceInfo() Exception" + Log.getStackTraceString(e));
        }
    }

    /**
     * Called through the `SdkHelper` callback once the device id is known. The protection helper
     * re-runs its guarded init, which does nothing if init already ran, then receives the device
     * and install ids from `AppLog` rather than the `did` argument.
     */
    @Override
    public void onIdLoad(String did) {
        DebugLog.info("AdsSdk", "onIdLoad: did ==" + did);
        RealNameManager.getInstance().onDeviceIdLoaded();
        reportInitParams(); //上报初始化信息

        NetConfig.setAppId(appId);

        GameProtectHelper.initGameProtectWithDevice(context,
                config,
                apAppId,
                AppLog.getDid(),
                AppLog.getIid());
    }

    /**
     * Must run after `SdkHelper.setInstance`, since the current instance is handed to
     * `CommonParams`.
     */
    private void registerSdkCallbacks() {
        CommonParams.setLocalAppId(localAppId);
        CommonParams.setAppId(appId);
        CommonParams.setChannel(apChannel);
        AppInfo.setProvider(this);
        CommonParams.setHelper(SdkHelper.getInstance());
    }

    private void loadPackageInfo(Context context) {
        // On `NameNotFoundException`, `versionName` becomes "-1" and `versionCode` becomes 1. When
        // `getPackageInfo` returns null, the fields keep their defaults (null and -1).
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "-1";
            versionCode = 1;
        }
    }

    /**
     * Receives `loginMode` from the constructor's config; override it to return a custom helper.
     */
    protected SdkHelper createHelper(int loginType) {
        return new SdkHelper(this, loginType);
    }

    public LGConfig getConfig() {
        return config;
    }

    @Override
    public void setAppContext(Context context) {
        SdkHelper.getInstance().setContext(context);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only set through this setter; `getDeviceId` returns null until it is called.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTtAppIdPublic() {
        return getTtAppId();
    }

    public String getLocalAppId() {
        return localAppId;
    }

    /**
     * Appends to the caller's list. The Douyin and client keys are skipped when empty,
     * `sdk_version` is added only when positive, version name and type are fixed strings, and
     * package is added only when a context exists, with any error while reading it ignored.
     * Example: with empty `dyAppId` and `ttAppId`, four pairs are added: sdk_version "1681",
     * sdk_version_name, sdk_type and package.
     */
    @Override
    public void addRequestParans(List<NameValuePair> list, boolean isPost) {
        String dyAppId = getDyAppId();
        if (!StringUtils.isEmpty(dyAppId)) {
            list.add(new NameValuePair("client_key_douyin", dyAppId));
        }

        String ttAppId = getTtAppId();
        if (!StringUtils.isEmpty(ttAppId)) {
            list.add(new NameValuePair("client_key", ttAppId));
        }

        int sdkVersion = getSdkVersion();
        if (sdkVersion > 0) {
            list.add(new NameValuePair("sdk_version", String.valueOf(sdkVersion)));
        }

        list.add(new NameValuePair("sdk_version_name", "1.6.8.1"));
        list.add(new NameValuePair("sdk_type", "lg_sdk"));
        try {
            Context context = getContext();
            if (context != null) {
                list.add(new NameValuePair("package", context.getPackageName()));
            }
        } catch (Throwable ignored) {
        }
    }

    public String getApAppId() {
        return apAppId;
    }

    @Override
    public String getSdkName() {
        return "AbsSdk";
    }

    public int getSdkVersion() {
        return 1681;
    }

}
