// Stand-in for the embedded game-platform SDK's SignUtils: HMAC-SHA256 of content under key, as
// lower-case hex.
package com.ss.union.gamecommon.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    public static String sign(byte[] key, byte[] content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
