/*
 * Reads and writes a table with four fields. Two string fields are read through vtable offsets 4
 * and 6, and static builders write offsets in slots 0–2 and a long timestamp in slot 3. fromBuffer
 * reads the root offset at the buffer's position and points a new table at it.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ReportTable extends FlatBufferTable {
  public static ReportTable fromBuffer(ByteBuffer byteBuffer) {
    return fromBufferInto(byteBuffer, new ReportTable());
  }

  public ReportTable initAt(int i, ByteBuffer byteBuffer) {
    this.init2(i, byteBuffer);
    return this;
  }

  public void init2(int i, ByteBuffer byteBuffer) {
    resetTable(i, byteBuffer);
  }

  // The root table offset is stored at the buffer's current position.
  public static ReportTable fromBufferInto(ByteBuffer byteBuffer, ReportTable t) {
    // This sets the caller's buffer to little-endian, and the order stays changed after the call
    // returns.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    int i = byteBuffer.getInt(byteBuffer.position());
    // The root offset is relative to the position: position 0 holding 12 places the table at byte
    // 12.
    return t.initAt(i + byteBuffer.position(), byteBuffer);
  }

  public static void addSlot2(TableBuilder builder, int slot2) { builder.addOffset(2, slot2, 0); }

  /**
   * Vtable byte 6 is slot 1, the first slot after slot 0 at byte 4, which follows the two 2-byte
   * header shorts; that is the field addSlot1 writes. An absent field gives null.
   */
  public String getContent() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }

  public static void addSlot1(TableBuilder builder, int slot1) { builder.addOffset(1, slot1, 0); }

  /**
   * Byte 4 is slot 0, the field addSlot0 writes.
   */
  public String getTitle() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }

  /**
   * The table reserves four slots. The 8-byte timestamp is added first and the offsets after it,
   * and the offset that endTable produces is returned.
   */
  public static int createReport(TableBuilder builder, int slot0, int slot1, int slot2, long timestamp) {
    builder.startTable(4);
    addTimestamp(builder, timestamp);
    addSlot2(builder, slot2);
    addSlot1(builder, slot1);
    addSlot0(builder, slot0);
    return endReport(builder);
  }

  public static void addSlot0(TableBuilder builder, int slot0) { builder.addOffset(0, slot0, 0); }

  public static void addTimestamp(TableBuilder builder, long timestamp) { builder.addLong(3, timestamp, 0L); }

  public static int endReport(TableBuilder builder) {
    int o = builder.endTable();
    return o;
  }
};
