// Stand-in for the KS (Kuaishou) ad SDK's KsVideoPlayConfig: how a video ad plays, built by its Builder.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public boolean showLandscape;

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) {
            config.showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
