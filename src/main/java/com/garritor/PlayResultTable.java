/*
 * Reads seven int fields of a received little-endian table: an error code followed by video and
 * audio stream parameters. getRootAs finds the root table, and each getter reads its slot or
 * returns 0 when the field is absent.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answer to the play request (message 1003). Absent fields read as 0 or null.
 */
public final class PlayResultTable extends FlatBufferTable {
  public static PlayResultTable getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    PlayResultTable table = new PlayResultTable();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * A zero error code is also what an absent field reads as, so the two cannot be told apart.
   */
  public int getErrCode() { int o = fieldOffset(4); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getVideoCodec() { int o = fieldOffset(6); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getWidth() { int o = fieldOffset(8); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getHeight() { int o = fieldOffset(10); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getAudioCodec() { int o = fieldOffset(12); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getSampleRate() { int o = fieldOffset(14); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getChannels() { int o = fieldOffset(16); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
