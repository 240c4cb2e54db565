/*
 * Binds a table found through the little-endian int at the buffer's position and reads a url
 * string and an int port from it. Each getter returns null or 0 when fieldOffset gives 0.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ServerTable extends FlatBufferTable {
  public static ServerTable getRootAs(ByteBuffer _bb) { return initFrom(_bb, new ServerTable()); }
  public ServerTable initTable(int i, ByteBuffer _bb) { reset(i, _bb); return this; }
  public void reset(int i, ByteBuffer _bb) {
    resetTable(i, _bb);
  }
  public static ServerTable initFrom(ByteBuffer _bb, ServerTable obj) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return obj.initTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * The url is at field offset 14, while the port is at 4.
   */
  public String getUrl() { int o = fieldOffset(14); return o != 0 ? readString(o + bbPos) : null; }
  /**
   * Returns 0 when the port field is absent.
   */
  public int getPort() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }

}
