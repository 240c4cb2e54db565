/*
 * Reads a single int field from a received little-endian table in a ByteBuffer, located through
 * getRootAs.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Input cursor state (message 4008). Absent fields read as 0 or null.
 */
public final class Message4008Table extends FlatBufferTable {
  public static Message4008Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message4008Table table = new Message4008Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * An absent field and a stored 0 read the same.
   */
  public int getState() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
