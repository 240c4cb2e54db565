/*
 * Reads a FlatBuffers-encoded answer from a received buffer. getRootAs follows the root offset to
 * the table, and each getter falls back to 0 or null when its field was not written.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answer to the WebRTC offer (message 1005): a result code, its message and the SDP description. Absent fields read as 0 or null.
 */
public final class Message1005Table extends FlatBufferTable {
  public static Message1005Table getRootAs(ByteBuffer _bb) {
    // This changes the byte order of the caller's buffer itself, which stays little-endian
    // afterwards.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message1005Table table = new Message1005Table();
    // The int at the buffer's position is the table's offset from that position. For example, 12
    // at position 0 puts the table at 12.
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  public int getId() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public String getName() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
  public String getDescription() { int o = fieldOffset(8); return o != 0 ? readString(o + bbPos) : null; }
}
