/*
 * Finds a table by adding the little-endian int at the buffer's position to that position, then
 * binds it with resetTable. No field getters are defined here.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootTable extends FlatBufferTable {
  public static RootTable getRootAs(ByteBuffer _bb) { return initFrom(_bb, new RootTable()); }
  public RootTable initTable(int i, ByteBuffer _bb) { reset(i, _bb); return this; }
  public void reset(int i, ByteBuffer _bb) {
    resetTable(i, _bb);
  }
  public static RootTable initFrom(ByteBuffer _bb, RootTable obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.initTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }



}
