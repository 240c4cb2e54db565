/*
 * Reads a table from a ByteBuffer. initFrom switches the buffer to little-endian and adds the int
 * stored at the current position to that position to find the table start. The getters fall back
 * to 0 or null when fieldOffset returns 0.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PageTable extends FlatBufferTable {
  public static PageTable getRootAs(ByteBuffer _bb) { return initFrom(_bb, new PageTable()); }
  public PageTable initTable(int i, ByteBuffer _bb) { reset(i, _bb); return this; }
  public void reset(int i, ByteBuffer _bb) {
    resetTable(i, _bb);
  }
  public static PageTable initFrom(ByteBuffer _bb, PageTable obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // Example: position 0 holding 12 places the table at byte 12. The order change stays on the
    // caller's buffer.
    return obj.initTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * Field offset 4 holds the count. A zero offset returns 0 without reading the buffer.
   */
  public int getCount() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  /**
   * Field offset 6 holds the name, which is null when that offset is 0.
   */
  public String getName() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }


}
