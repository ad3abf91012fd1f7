// Stand-in for the TopOn (AnyThink) ad SDK's AdError: the ad platform's code and message of a failed request.
package com.anythink.core.api;

public class AdError {

    private final String platformCode;
    private final String platformMSG;

    public AdError(String platformCode, String platformMSG) {
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    @Override
    public String toString() {
        return "code:" + platformCode + ", msg:" + platformMSG;
    }
}
