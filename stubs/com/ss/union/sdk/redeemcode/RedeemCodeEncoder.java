// Stand-in for the embedded game-platform SDK's RedeemCodeEncoder: URL-encodes (UTF-8) each value of
// the signed text.
package com.ss.union.sdk.redeemcode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RedeemCodeEncoder {
    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
