// Stand-in for the embedded game-platform SDK's SdkInfo: names the SDK and adds its request params.
package com.ss.union.sdk.common;

import com.ss.union.gamecommon.net.NameValuePair;

import java.util.List;

public interface SdkInfo {
    String getSdkName();

    void addRequestParans(List<NameValuePair> list, boolean isPost);
}
