// Stand-in for the KS (Kuaishou) ad SDK's KsVideoPlayConfig: how a video ad plays, built by its Builder.
// The placeholder ads do not use it.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
