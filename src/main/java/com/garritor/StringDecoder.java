/*
 * Reads length bytes from offset in a ByteBuffer as UTF-8 text, through one shared decoder.
 */
package com.garritor;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * Decodes the UTF-8 strings of a table; FlatBuffers' Utf8 does the work.
 */
public class StringDecoder {
    /**
     * The instance returned by getDefault; it holds no state, so every caller can share it.
     */
    private static final StringDecoder DEFAULT = new StringDecoder();

    public static StringDecoder getDefault() {
        return DEFAULT;
    }

    public String decode(ByteBuffer buffer, int offset, int length) {
        return Utf8.getDefault().decodeUtf8(buffer, offset, length);
    }
}
