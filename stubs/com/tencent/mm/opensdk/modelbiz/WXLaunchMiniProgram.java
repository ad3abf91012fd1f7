// Stand-in for the WeChat open SDK's mini-program launch request and the answer the mini program sends back.
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public String userName;
        public String path;

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(userName);
        }
    }

    public static class Resp extends BaseResp {
        /** What the mini program hands back to the app; may be null. */
        public String extMsg;
    }
}
