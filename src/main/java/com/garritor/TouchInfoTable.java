/*
 * Writes a touch table whose points vector must already be started with startPointsVector, filled
 * with structs and finished before create.
 */
package com.garritor;

/**
 * Touch event (command 3007): action, a vector of {@link TouchPointStruct} points, the session and
 * the send time.
 */
public final class TouchInfoTable extends FlatBufferTable {
  /**
   * Each element is 8 bytes (two ints) aligned to 4; elements are prepended, so points go in last
   * to first.
   */
  public static void startPointsVector(TableBuilder builder, int numElems) { builder.startVector(8, numElems, 4); }

  public static int create(TableBuilder builder, byte action, int points, int sessionId, long timestamp) {
    builder.startTable(4);
    builder.addLong(3, timestamp, 0L);
    builder.addOffset(2, sessionId, 0);
    builder.addOffset(1, points, 0);
    builder.addByte(0, action, 0);
    return builder.endTable();
  }
}
