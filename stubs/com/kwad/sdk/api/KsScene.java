// Stand-in for the KS (Kuaishou) ad SDK's KsScene: the placement (numeric slot id) of one ad
// request, built by its Builder.
package com.kwad.sdk.api;

public class KsScene {

    public final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
