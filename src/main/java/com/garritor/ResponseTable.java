/*
 * Reads a response from a buffer whose int at the current position is the offset from that
 * position to the table. getValue returns the int stored at the table's offset-4 field, or 0 when
 * fieldOffset reports it absent.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ResponseTable extends FlatBufferTable {

  public static ResponseTable getRootAs(ByteBuffer message) {
    return getRootAs(message, new ResponseTable());
  }

  public ResponseTable wrapAt(int pos, ByteBuffer message) {
    setup(pos, message);
    return this;
  }

  public void setup(int pos, ByteBuffer message) {
    resetTable(pos, message);
  }

  public static ResponseTable getRootAs(ByteBuffer message, ResponseTable table) {
    // This changes the caller's buffer to little-endian order, and the change stays after the call
    // returns.
    message.order(ByteOrder.LITTLE_ENDIAN);
    return (table.wrapAt(message.getInt(message.position()) + message.position(), message));
  }

  public int getValue() { final int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
