/*
 * Binds a table found via the little-endian int at the buffer's position and reads one string from
 * it.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TokenTable extends FlatBufferTable {
  public static TokenTable getRootAs(ByteBuffer _bb) { return initFrom(_bb, new TokenTable()); }
  public TokenTable initTable(int i, ByteBuffer _bb) { reset(i, _bb); return this; }
  public void reset(int i, ByteBuffer _bb) {
    resetTable(i, _bb);
  }
  public static TokenTable initFrom(ByteBuffer _bb, TokenTable obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.initTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * Reads the string at field offset 4, or null when that offset is 0.
   */
  public String getDomain() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }



}
