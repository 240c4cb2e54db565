/*
 * Reads two int fields from a received little-endian table held in a ByteBuffer: getRootAs locates
 * the root table, and each getter looks up its own field, falling back to 0.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Audio state (message 4005). Absent fields read as 0 or null.
 */
public final class Message4005Table extends FlatBufferTable {
  public static Message4005Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message4005Table table = new Message4005Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  public int getType() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getState() { int o = fieldOffset(6); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
