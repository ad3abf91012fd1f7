package sdk.core.game.impl.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.synono.game.sdk.base.utils.LogUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import app.upgrade.UpgradeDialog;

/**
 * 应用更新检测：向Bugly Beta请求升级策略，策略版本比当前应用新时弹出UpgradeDialog。
 */
public class UpdateChecker {

    /**
     * 当前应用的versionCode，init时读取
     */
    private static int appVersionCode;

    /**
     * 应用更新检测初始化（在Bugly.init之前调用）
     */
    public static void init(Context context) {
        // 下载完成后自动安装
        Beta.autoInstallApk = true;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("读取应用版本失败：" + e.getMessage());
        }
    }

    /**
     * 检测应用更新
     *
     * @param requestCode 请求码（只记录日志）
     * @param activity    弹窗所在的Activity
     */
    public static void check(final int requestCode, final Activity activity) {
        LogUtils.d("检测应用更新：requestCode = " + requestCode);
        Beta.checkUpgrade(new Beta.UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy) {
                if (ret != 0) {
                    LogUtils.e("检测应用更新失败：ret = " + ret);
                    return;
                }
                // Only a strategy with a higher versionCode than the running app is offered.
                if (strategy == null || strategy.versionCode <= appVersionCode) {
                    LogUtils.d("当前已是最新版本");
                    return;
                }
                UpgradeDialog dialog = new UpgradeDialog(activity);
                dialog.setUpgradeInfo(strategy);
                dialog.show();
            }
        });
    }
}
