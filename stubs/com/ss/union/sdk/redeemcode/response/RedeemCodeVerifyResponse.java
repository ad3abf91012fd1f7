// Stand-in for the embedded game-platform SDK's result of a redeem-code check: the code object as
// JSON text.
package com.ss.union.sdk.redeemcode.response;

import com.ss.union.gamecommon.network.model.BaseResult;

public class RedeemCodeVerifyResponse extends BaseResult {
    public String codeJson;

    public RedeemCodeVerifyResponse(int type) {
        super(type);
    }
}
