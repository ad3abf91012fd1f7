// Stand-in for the embedded game-platform SDK's LGConfig: the init configuration, filled by its
// Builder. Settings the builder has no method for keep their defaults.
package com.ss.union.gamecommon;

import com.ss.union.gamecommon.model.PrivacyTime;

public class LGConfig {
    private String appID;
    private int loginMode;
    private String channel;
    private String appName;
    private String companyName;
    private PrivacyTime privacyTimeUpdate;
    private PrivacyTime privacyTimeEffective;
    private boolean showDefaultLogo = true;
    private boolean debug;

    public String getAppID() {
        return appID;
    }

    public int getLogin_mode() {
        return loginMode;
    }

    public String getAp_channel() {
        return channel;
    }

    public String getAd_appName() {
        return appName;
    }

    public String getAppCompanyName() {
        return companyName;
    }

    public PrivacyTime getPrivacyTimeUpdate() {
        return privacyTimeUpdate;
    }

    public PrivacyTime getPrivacyTimeEffective() {
        return privacyTimeEffective;
    }

    public boolean isShowDefaultLogo() {
        return showDefaultLogo;
    }

    public boolean isAd_isDebug() {
        return debug;
    }

    public com.bytedance.sdk.account.platform.onekey.e getOnekeyLoginConfig() {
        return null;
    }

    public boolean isShowToast() {
        return false;
    }

    public boolean isAp_enablePlay() {
        return false;
    }

    public boolean isAd_paid() {
        return false;
    }

    public boolean isAd_isSupportMultiProcess() {
        return false;
    }

    public boolean isAd_isUseTextureView() {
        return false;
    }

    public boolean isAd_allowShowPageWhenScreenLock() {
        return false;
    }

    public boolean isAd_allowShowNotify() {
        return true;
    }

    public boolean isAsyncInit() {
        return false;
    }

    public int getAd_titleBarTheme() {
        return 1;
    }

    public String getAd_data() {
        return null;
    }

    public String getAd_keywords() {
        return null;
    }

    public int[] getAd_directDownloadNetworkType() {
        return null;
    }

    public boolean isEnableFloatBall() {
        return false;
    }

    public static class Builder {
        private final LGConfig config = new LGConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder loginMode(int loginMode) {
            config.loginMode = loginMode;
            return this;
        }

        public Builder mChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appCompanyName(String companyName) {
            config.companyName = companyName;
            return this;
        }

        public Builder appPrivacyTime(PrivacyTime update, PrivacyTime effective) {
            config.privacyTimeUpdate = update;
            config.privacyTimeEffective = effective;
            return this;
        }

        /**
         * The address is dropped in this stub, while the real builder records it in the config.
         */
        public Builder appCompanyRegisterAddress(String address) {
            return this;
        }

        public Builder showDefaultLogo(boolean show) {
            config.showDefaultLogo = show;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * The flag is ignored here, unlike the real builder, which records the setting.
         */
        public Builder requestNickSystem(boolean request) {
            return this;
        }

        public LGConfig build() {
            return config;
        }
    }
}
