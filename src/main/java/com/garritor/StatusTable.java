/*
 * Writes a three-slot table through TableBuilder: a plain int in slot 0, an offset in slot 1 and a
 * long timestamp in slot 2. createStatus adds them timestamp first and returns the offset from
 * endTable.
 */
package com.garritor;

public final class StatusTable extends FlatBufferTable {
  public static int createStatus(TableBuilder builder, int first, int second, long timestamp) {
    builder.startTable(3);
    addTimestamp(builder, timestamp);
    addSecond(builder, second);
    addFirst(builder, first);
    return endStatus(builder);
  }

  public static void addSecond(TableBuilder builder, int second) { builder.addOffset(1, second, 0); }

  /**
   * Unlike AckTable, slot 0 here holds an int value rather than an offset, with 0 as the default.
   */
  public static void addFirst(TableBuilder builder, int first) { builder.addInt(0, first, 0); }

  public static void addTimestamp(TableBuilder builder, long timestamp) { builder.addLong(2, timestamp, 0L); }

  public static int endStatus(TableBuilder builder) {
    int o = builder.endTable();
    return o;
  }
};
