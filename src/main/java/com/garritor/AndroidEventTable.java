/*
 * Writes the five fields of a delay reply into one table and returns that table's offset on the
 * builder.
 */
package com.garritor;

/**
 * Delay reply (command 2010). String and vector fields are offsets made on the same builder beforehand.
 */
public final class AndroidEventTable extends FlatBufferTable {
  public static int create(TableBuilder builder, int code, int sessionRef, int time, int sessionId, long timestamp) {
    builder.startTable(5);
    builder.addLong(4, timestamp, 0L);
    builder.addOffset(3, sessionId, 0);
    builder.addInt(2, time, 0);
    builder.addOffset(1, sessionRef, 0);
    builder.addInt(0, code, 0);
    return builder.endTable();
  }
}
