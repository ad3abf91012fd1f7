// Stand-in for the Ohayoo SDK's mediation LGMediationAdBaseConfigAdDTO: what every mediation ad
// request carries (context, slot id, render type).
package com.ss.union.sdk.ad_mediation.dto;

import android.content.Context;

public class LGMediationAdBaseConfigAdDTO {

    public Context context;
    public String codeID;
    public int type;

    /** Render types. */
    public static class Type {
        public static final int TYPE_EXPRESS_AD = 1;
    }
}
