// Stand-in for the WeChat open SDK's shared message: a web page link with title, text and thumbnail.
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public String webpageUrl;

    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }
}
