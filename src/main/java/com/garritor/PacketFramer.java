/*
 * Frames a payload as a big-endian 4-byte command, a 4-byte payload length, then the payload
 * bytes.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketFramer {
    public static byte[] frame(int command, byte[] payload) {
        int length = payload.length;
        // A 3-byte payload gives an 11-byte frame; a null payload throws NullPointerException at
        // payload.length.
        ByteBuffer buffer = ByteBuffer.allocate(8 + length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(command);
        buffer.putInt(length);
        buffer.put(payload);
        return buffer.array();
    }
}
