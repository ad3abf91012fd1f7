// Stand-in for the Tencent Bugly upgrade module's Beta: asks the stand-in server (through
// sdk.net.HttpClient) for the app's upgrade strategy, keeps the download task of the APK it names,
// and starts, installs and unhooks that task.
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.download.DownloadTask;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import sdk.net.HttpClient;

public class Beta {

    static final String STRATEGY_URL = "https://beta.vendor.example/beta/strategy";

    /** Install the APK as soon as its download completes (UpgradeDialog reads it). */
    public static boolean autoInstallApk = false;

    private static DownloadTask strategyTask;

    /** Gets the answer of checkUpgrade: ret 0 with the strategy (null when there is none), or an error code. */
    public interface UpgradeListener {
        void onUpgrade(int ret, UpgradeInfo strategy);
    }

    /**
     * Takes its listener as an argument and reports through it, unlike Bugly, whose checkUpgrade
     * takes no listener and delivers the strategy through the static Beta.upgradeListener field;
     * here the strategy comes from a plain form post that this method sends itself.
     */
    public static void checkUpgrade(final UpgradeListener listener) {
        final Context context = Bugly.applicationContext;
        if (context == null) {
            listener.onUpgrade(-1, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appId", Bugly.appId);
        params.put("channel", Bugly.strategy == null ? "" : Bugly.strategy.getAppChannel());
        params.put("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("versionCode", String.valueOf(info.versionCode));
            params.put("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        HttpClient.post(STRATEGY_URL, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                UpgradeInfo info;
                int code;
                try {
                    JSONObject response = new JSONObject(responseData);
                    code = response.optInt("code", -1);
                    JSONObject data = response.optJSONObject("data");
                    info = code == 0 && data != null ? parse(data) : null;
                } catch (Exception e) {
                    Log.e("Beta", "bad strategy: " + e);
                    listener.onUpgrade(-1, null);
                    return;
                }
                if (info != null && info.apkUrl != null && (strategyTask == null || !info.apkUrl.equals(strategyTask.getDownloadUrl()))) {
                    String name = Uri.parse(info.apkUrl).getLastPathSegment();
                    File saveFile = new File(new File(context.getCacheDir(), "beta"), name == null ? "upgrade.apk" : name);
                    strategyTask = new DownloadTask(info.apkUrl, saveFile, info.fileSize);
                }
                listener.onUpgrade(code, info);
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                listener.onUpgrade(-1, null);
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                listener.onUpgrade(-2, null);
            }
        });
    }

    private static UpgradeInfo parse(JSONObject data) {
        UpgradeInfo info = new UpgradeInfo();
        info.title = data.optString("title");
        info.versionName = data.optString("versionName");
        info.versionCode = data.optInt("versionCode");
        info.fileSize = data.optLong("fileSize");
        info.publishTime = data.optLong("publishTime");
        info.newFeature = data.optString("newFeature");
        info.upgradeType = data.optInt("upgradeType", 1);
        info.apkUrl = data.optString("apkUrl", null);
        return info;
    }

    /** The download task of the last strategy, or null before one has arrived. */
    public static DownloadTask getStrategyTask() {
        return strategyTask;
    }

    /** Starts or resumes the download; once it is complete, installs the APK instead. */
    public static DownloadTask startDownload() {
        if (strategyTask == null) {
            return null;
        }
        if (strategyTask.getStatus() == 1) {
            installApk(strategyTask.getSaveFile());
        } else {
            strategyTask.download();
        }
        return strategyTask;
    }

    public static void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Bugly.applicationContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e("Beta", "install failed: " + e);
        }
    }

    public static void unregisterDownloadListener() {
        if (strategyTask != null) {
            strategyTask.removeAllListeners();
        }
    }
}
