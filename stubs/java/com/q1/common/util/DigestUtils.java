// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null gives "".
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
