/*
 * Reads a FlatBuffers stream-service error from a received buffer, switching the caller's buffer
 * to little-endian and following its root offset to the table.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A stream service error (message 1099). Absent fields read as 0 or null.
 */
public final class Message1099Table extends FlatBufferTable {
  public static Message1099Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message1099Table table = new Message1099Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * fieldOffset gives 0 for an absent field. Otherwise o + bbPos is the absolute index of the
   * stored int.
   */
  public int getCode() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public String getMessage() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
}
