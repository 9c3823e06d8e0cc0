package com.q1.sdk.onekey;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes passwords, phone numbers, names and ID numbers before they are sent (the requests'
 * encryptflag=4): the UTF-8 bytes, each XOR 0x5A, in standard Base64 without line breaks.
 */
public class AccountNameEncoder {

    private static final int MASK = 0x5A;

    public static String encode(String s) {
        // null stays null, and an empty string gives an empty result.
        if (s == null) {
            return null;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Masking works per byte, so a character of three UTF-8 bytes becomes three masked
            // bytes.
            bytes[i] = (byte) (bytes[i] ^ MASK);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
