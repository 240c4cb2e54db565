/*
 * Maps an index to text by Base64-decoding the stored entry as URL-safe and reading the bytes as
 * UTF-8.
 */
package com.garritor;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Hidden strings of the SDK. Texts are kept encoded and only decoded when used; encode() makes
 * such a text (URL-safe Base64 of the UTF-8 bytes).
 */
public class StringRes {
    /**
     * The encoded texts, by index. The tree does not carry the SDK's table, so it is empty and
     * getString answers null.
     */
    private static final String[] TEXTS = {};

    public static String encode(String text) {
        // NO_WRAP keeps the result on one line, so getString can decode it as a single entry.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String getString(int index) {
        // Any index outside the table gives null instead of throwing, and while the table is empty
        // every index does.
        if (index < 0 || index >= TEXTS.length) {
            return null;
        }
        return new String(Base64.decode(TEXTS[index], Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
