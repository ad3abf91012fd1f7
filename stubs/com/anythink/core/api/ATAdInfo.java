// Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo: details of the ad an event is about.
package com.anythink.core.api;

public class ATAdInfo {

    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
