/*
 * Reads an ICE candidate, its media id, m-line index and completed flag from a received table in
 * place.
 */
package com.garritor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An ICE candidate from the server (message 1008). Absent fields read as 0 or null.
 */
public final class CandidateTable extends FlatBufferTable {
  public static CandidateTable getRootAs(ByteBuffer _bb) {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    CandidateTable table = new CandidateTable();
    table.resetTable(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    return table;
  }

  /**
   * Slots 4, 6, 8 and 10 are the table's first four fields; a zero offset means the field was
   * never written, so its default is returned.
   */
  public String getCandidate() { int o = fieldOffset(4); return o != 0 ? readString(o + bbPos) : null; }
  public String getMid() { int o = fieldOffset(6); return o != 0 ? readString(o + bbPos) : null; }
  public int getMLineIndex() { int o = fieldOffset(8); return o != 0 ? bb.getInt(o + bbPos) : 0; }
  public int getCompleted() { int o = fieldOffset(10); return o != 0 ? bb.getInt(o + bbPos) : 0; }
}
