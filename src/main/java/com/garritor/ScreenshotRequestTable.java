/*
 * Serializes six fields into a new table on a TableBuilder and returns its offset. The long
 * timestamp is added first, then the rest from the highest index down, each with a zero default.
 */
package com.garritor;

/**
 * WebRTC ICE candidate sent to the server (command 1008). String and vector fields are offsets made on the same builder beforehand.
 */
public final class ScreenshotRequestTable extends FlatBufferTable {
  public static int create(TableBuilder builder, int candidate, int mid, int mLineIndex, int completed, int sessionId, long timestamp) {
    builder.startTable(6);
    builder.addLong(5, timestamp, 0L);
    builder.addOffset(4, sessionId, 0);
    builder.addInt(3, completed, 0);
    builder.addInt(2, mLineIndex, 0);
    builder.addOffset(1, mid, 0);
    builder.addOffset(0, candidate, 0);
    return builder.endTable();
  }
}
