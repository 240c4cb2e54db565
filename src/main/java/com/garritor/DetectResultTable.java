/*
 * Reads a little-endian flat table of five int fields straight from a ByteBuffer. fromBuffer sets
 * the buffer's byte order and uses the int at the current position as the offset to the table.
 * Each getter looks up its slot through fieldOffset and returns 0 when that gives 0.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DetectResultTable extends FlatBufferTable {

  public static DetectResultTable fromBuffer(ByteBuffer _byteBuffer) { return fromBuffer(_byteBuffer, new DetectResultTable()); }
  /**
   * Rebinds this instance to another buffer and table start, so one object can be reused across
   * messages.
   */
  public DetectResultTable reinit(int _i, ByteBuffer _byteBuffer) {
    setBuffer(_i, _byteBuffer);
    return this;
  }

  public void setBuffer(int _i, ByteBuffer _byteBuffer) {
    resetTable(_i, _byteBuffer);
  }

  public int getCount() {
    int o = fieldOffset(4);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }

  public int getStatus() {
    int o = fieldOffset(10);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }

  public static DetectResultTable fromBuffer(ByteBuffer _byteBuffer, DetectResultTable obj) { 
    _byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Example: position 16 holding the int 12 puts the table start at 28. The caller's buffer is
    // switched to little-endian order as a side effect.
    return (obj.reinit(_byteBuffer.getInt(_byteBuffer.position()) + _byteBuffer.position(), _byteBuffer));
  }

  public int getType() {
    int o = fieldOffset(6);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }

  public int getLength() {
    int o = fieldOffset(12);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }

  public int getId() {
    int o = fieldOffset(8);
    return o != 0 ? bb.getInt(o + this.bbPos) : 0;
  }

}
