// Stand-in for the Tencent Bugly upgrade module's UpgradeInfo: one upgrade strategy as the
// stand-in server answers it.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String title;
    public String versionName;
    public int versionCode;
    /** APK size in bytes. */
    public long fileSize;
    /** Publish time, epoch milliseconds. */
    public long publishTime;
    public String newFeature;
    /** 1 recommended, 2 forced. */
    public int upgradeType;
    public String apkUrl;
}
