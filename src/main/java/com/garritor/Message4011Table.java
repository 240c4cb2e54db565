/*
 * Reads three int fields from a received little-endian table. getRootAs finds the root table, and
 * each getter returns its field or 0.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Video stream format (message 4011). Absent fields read as 0 or null.
 */
public final class Message4011Table extends FlatBufferTable {
  public static Message4011Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message4011Table table = new Message4011Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * The slot arguments step by 2 from 4, so width, height and codec are the first three fields in
   * order.
   */
  public int getWidth() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getHeight() { int o = fieldOffset(6); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getCodec() { int o = fieldOffset(8); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
