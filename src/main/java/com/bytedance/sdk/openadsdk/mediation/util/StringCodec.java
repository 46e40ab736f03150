package com.bytedance.sdk.openadsdk.mediation.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of stored config: UTF-8 text as Base64. A null or undecodable input gives null.
 */
public class StringCodec {
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
