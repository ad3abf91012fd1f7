// Stand-in for the embedded game-platform SDK's result of a redeem request.
package com.ss.union.sdk.redeemcode.response;

import com.ss.union.gamecommon.network.model.BaseResult;

public class RedeemCodeResponse extends BaseResult {
    public RedeemCodeResponse(int type) {
        super(type);
    }
}
