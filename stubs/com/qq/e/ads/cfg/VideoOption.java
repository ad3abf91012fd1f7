// Stand-in for the GDT (Tencent ads) SDK's VideoOption: video play settings, built by its Builder.
// The placeholder ads do not play video.
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
