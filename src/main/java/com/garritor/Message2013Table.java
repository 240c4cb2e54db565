/*
 * Reads a FlatBuffers client-status message from a received buffer after setting it little-endian
 * and locating the table via the root offset.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Client status (message 2013). Absent fields read as 0 or null.
 */
public final class Message2013Table extends FlatBufferTable {
  public static Message2013Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message2013Table table = new Message2013Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * An absent status reads 0, the same as a written 0.
   */
  public int getStatus() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
