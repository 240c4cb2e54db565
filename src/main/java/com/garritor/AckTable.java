/*
 * Writes a table with three fields through TableBuilder: offsets in slots 0 and 1 and a long
 * timestamp in slot 2. createAck opens the table with room for three slots, adds the long before
 * the two offsets, and returns the offset that endTable produces.
 */
package com.garritor;

public final class AckTable extends FlatBufferTable {
  public static int createAck(TableBuilder builder, int first, int second, long timestamp) {
    builder.startTable(3);
    addTimestamp(builder, timestamp);
    addSecond(builder, second);
    addFirst(builder, first);
    return endAck(builder);
  }

  public static void addSecond(TableBuilder builder, int second) { builder.addOffset(1, second, 0); }

  public static void addFirst(TableBuilder builder, int first) { builder.addOffset(0, first, 0); }

  public static void addTimestamp(TableBuilder builder, long timestamp) { builder.addLong(2, timestamp, 0L); }

  public static int endAck(TableBuilder builder) {
    int o = builder.endTable();
    return o;
  }
};
