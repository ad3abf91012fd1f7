// Stand-in for the game-protection SDK's UserConfig and its Builder: keeps the app id and the
// accountless switch.
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    public final String appId;
    public final boolean accountless;

    private UserConfig(Builder b) {
        appId = b.appId;
        accountless = b.accountless;
    }

    public static class Builder {
        private final String appId;
        private boolean accountless;

        public Builder(Context context, String appId) {
            this.appId = appId;
        }

        public Builder setRegion(int region) {
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            return this;
        }

        public Builder setAccountless(boolean accountless) {
            this.accountless = accountless;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
