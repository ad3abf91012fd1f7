// Stand-in for the KS (Kuaishou) ad SDK's KsScene: the placement (numeric slot id) of one ad
// request, built by its Builder. Every request is filled with one placeholder ad, so nothing of it
// is kept.
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
