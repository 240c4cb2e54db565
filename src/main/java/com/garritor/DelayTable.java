/*
 * Reads a delay probe's server time and session id from a received table in place.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Delay probe (message 2009): the server time in ms and the session. Absent fields read as 0 or null.
 */
public final class DelayTable extends FlatBufferTable {
  public static DelayTable getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    DelayTable table = new DelayTable();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * The time is an 8-byte long in slot 4; 0 means the field was absent.
   */
  public long getTime() { int o = fieldOffset(4); return o != 0 ? bb.getLong(o + bbPos) : 0L; }
  public String getSessionId() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
}
