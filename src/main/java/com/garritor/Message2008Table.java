/*
 * Reads a FlatBuffers error notice from a received buffer. The caller's buffer becomes
 * little-endian, and the root offset locates the table whose three fields the getters read.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An error notice (message 2008). Absent fields read as 0 or null.
 */
public final class Message2008Table extends FlatBufferTable {
  public static Message2008Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message2008Table table = new Message2008Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * A missing code reads 0, which the caller cannot tell apart from a real 0 that was written.
   */
  public int getCode() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public String getMessage() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
  public String getDetail() { int o = fieldOffset(8); return o != 0 ? readString(o + bbPos) : null; }
}
