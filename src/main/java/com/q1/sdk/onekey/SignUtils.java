package com.q1.sdk.onekey;

import com.q1.common.util.DigestUtils;

/**
 * 请求签名: 小写十六进制 MD5 of plainText + "&key=" + key (UTF-8)
 */
public class SignUtils {

    public static String sign(String plainText, String key) {
        // Example: plainText "a=1&b=2" and key k hash "a=1&b=2&key=k".
        return DigestUtils.getMD5(plainText + "&key=" + key);
    }
}
