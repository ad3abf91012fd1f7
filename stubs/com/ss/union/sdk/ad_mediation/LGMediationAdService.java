// Stand-in for the Ohayoo SDK's mediation ad service LGMediationAdService: every reward video
// request is filled with one placeholder ad, delivered on the main looper.
package com.ss.union.sdk.ad_mediation;

import android.app.Activity;

import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.type.LGMediationAdRewardVideoAd;

import standin.PlaceholderAd;

public class LGMediationAdService {

    public LGMediationAdService() {
    }

    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto,
            final MediationRewardVideoAdListener listener) {
        final LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto);
        PlaceholderAd.post(() -> listener.onRewardVideoAdLoad(ad), () -> listener.onRewardVideoCached(ad));
    }

    public interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);
    }
}
