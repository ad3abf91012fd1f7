// Stand-in for the Ohayoo SDK's mediation LGMediationAdRewardVideoAdDTO: a reward video request.
package com.ss.union.sdk.ad_mediation.dto;

import com.ss.union.sdk.ad_mediation.video.LGMediationAdVideoOption;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {

    public String userID;
    public String rewardName;
    public int rewardAmount;
    public int videoPlayOrientation;
    public LGMediationAdVideoOption videoOption;
    public boolean supDeepLink;
    public String mediaExtra;
}
