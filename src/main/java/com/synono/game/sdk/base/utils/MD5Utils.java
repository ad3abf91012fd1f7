/*
 * Hashes a string with MD5 and returns the digest as hex text.
 */
package com.synono.game.sdk.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null input throws NullPointerException here.
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as ff. %02x
                // pads small values, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime has MD5.
            throw new IllegalStateException(e);
        }
    }
}
