package com.garritor;

import java.nio.ByteBuffer;

/**
 * Reader base over a table in a ByteBuffer. The int at the table start is the distance back to its
 * vtable, and the vtable's first short is its length in bytes.
 */
public class FlatBufferTable {

    protected ByteBuffer bb;
    protected int bbPos;

    private int vtableOffset;
    private int vtableLength;

    StringDecoder decoder = StringDecoder.getDefault();

    /**
     * fieldSlot is a byte offset into the vtable. A slot past the vtable length returns 0, meaning
     * the field is absent. A non-zero result is relative to bbPos.
     */
    protected int fieldOffset(int fieldSlot) {
        int vtableFieldSlot = vtableOffset + fieldSlot;
        if (fieldSlot < vtableLength) {
            return bb.getShort(vtableFieldSlot);
        }
        return 0;
    }

    protected String readString(int absoluteOffset) {
        return readString(absoluteOffset, bb, decoder);
    }

    // The string is stored as a 4-byte length followed by its bytes.
    protected static String readString(int absoluteOffset, ByteBuffer buffer, StringDecoder decoder) {
        // The int at absoluteOffset is a relative offset to the string. If position 40 holds 12,
        // the length is read at 52 and the bytes start at 56.
        int offset = buffer.getInt(absoluteOffset) + absoluteOffset;
        int length = buffer.getInt(offset);
        offset += 4;
        return decoder.decode(buffer, offset, length);
    }

    protected void resetTable(int byteBufferStartPosition, ByteBuffer buffer) {
        this.bb = buffer;
        // A null buffer zeroes every offset, so fieldOffset returns 0 for every non-negative
        // slot.
        if (buffer != null) {
            this.bbPos = byteBufferStartPosition;
            // With the table at 100 and a stored int of 20, the vtable sits at 80.
            int vtableOffset = byteBufferStartPosition - buffer.getInt(byteBufferStartPosition);
            this.vtableOffset = vtableOffset;
            this.vtableLength = this.bb.getShort(vtableOffset);
        } else {
            this.bbPos = 0;
            this.vtableOffset = 0;
            this.vtableLength = 0;
        }
    }

}
