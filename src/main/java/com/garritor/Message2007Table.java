/*
 * Reads a FlatBuffers exception notice from a received buffer, setting the caller's buffer to
 * little-endian and locating the table through the root offset.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An exception notice (message 2007). Absent fields read as 0 or null.
 */
public final class Message2007Table extends FlatBufferTable {
  public static Message2007Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message2007Table table = new Message2007Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * Both fields are strings resolved through readString at their absolute position, and either can
   * be null on its own.
   */
  public String getMessage() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }
  public String getDetail() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
}
