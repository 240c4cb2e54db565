/*
 * Reads the error code from a received answer table directly out of its buffer.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answer to the WebRTC answer (message 1007). Absent fields read as 0 or null.
 */
public final class AnswerTable extends FlatBufferTable {
  public static AnswerTable getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    AnswerTable table = new AnswerTable();
    // The first int at the buffer's position is the root table's offset from that position, so the
    // sum is where the table starts.
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  public int getErrCode() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
