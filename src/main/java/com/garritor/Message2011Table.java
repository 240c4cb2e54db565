/*
 * Reads a FlatBuffers platform control message from a received buffer, switching the caller's
 * buffer to little-endian and following the root offset.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A control message from the platform (message 2011), JSON text. Absent fields read as 0 or null.
 */
public final class Message2011Table extends FlatBufferTable {
  public static Message2011Table getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    Message2011Table table = new Message2011Table();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * The JSON text is returned as a raw string, not parsed, and is null when the field is absent.
   */
  public String getMessage() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }
}
