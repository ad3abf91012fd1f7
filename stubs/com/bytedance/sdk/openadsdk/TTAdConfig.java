// Stand-in for the CSJ (Pangle) ad SDK's TTAdConfig: the init settings, built by its Builder. The
// placeholder ads do not use them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    /**
     * Each setter drops its argument, so a custom controller's getDevOaid is never asked, whereas
     * the SDK's Builder keeps them in the config that build returns.
     */
    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public Builder paid(boolean paid) {
            return this;
        }

        public Builder asyncInit(boolean async) {
            return this;
        }

        public Builder data(String data) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
