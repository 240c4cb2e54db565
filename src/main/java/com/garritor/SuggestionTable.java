/*
 * Writes a three-field delay-report table and returns its offset; both longs go in before the
 * offset, which keeps alignment padding low.
 */
package com.garritor;

/**
 * Delay report (command 2009). String and vector fields are offsets made on the same builder beforehand.
 */
public final class SuggestionTable extends FlatBufferTable {
  public static int create(TableBuilder builder, long time, int sessionId, long timestamp) {
    builder.startTable(3);
    builder.addLong(2, timestamp, 0L);
    builder.addLong(0, time, 0L);
    builder.addOffset(1, sessionId, 0);
    return builder.endTable();
  }
}
