// Stand-in for the Ohayoo SDK's mediation LGMediationAdVideoOption: video settings, built by its
// Builder. The placeholder ads do not play video.
package com.ss.union.sdk.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

public class LGMediationAdVideoOption {

    public static class Builder {

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdMobAppVolume(float volume) {
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption option) {
            return this;
        }

        public LGMediationAdVideoOption build() {
            return new LGMediationAdVideoOption();
        }
    }
}
