// Stand-in for the WeChat open SDK's share request (to a chat session or the timeline) and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int SCENE_SESSION = 0;
        public static final int SCENE_TIMELINE = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs()
                    && (scene == SCENE_SESSION || scene == SCENE_TIMELINE);
        }
    }

    public static class Resp extends BaseResp {
    }
}
