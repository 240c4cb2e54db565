/*
 * Reads a FlatBuffers input-field text message from a received buffer, setting it little-endian
 * and following the root offset to the table.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Text of the cloud phone's input field (message 4001). Absent fields read as 0 or null.
 */
public final class Message4001Table extends FlatBufferTable {
  public static Message4001Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message4001Table table = new Message4001Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * The text comes back as a string through readString, or null when the sender did not write the
   * field.
   */
  public String getText() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }
}
