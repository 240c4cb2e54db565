/*
 * Writes a two-slot table through TableBuilder, with the request code in slot 0 and the request id
 * in slot 1, each given a default of zero.
 */
package com.garritor;

public final class RequestTableWriter extends FlatBufferTable {

  public static int writeRequest(TableBuilder builder, int request, long requestId) {
    // Reserves two slots, matching indices 0 and 1 used by the add methods.
    builder.startTable(2);
    addLongField(builder, requestId);
    addIntField(builder, request);
    return endTable(builder);
  }

  public static void addIntField(TableBuilder builder, int value) { builder.addInt(0, value, 0); }

  public static void addLongField(TableBuilder builder, long value) { builder.addLong(1, value, 0L); }

  public static int endTable(TableBuilder builder) {
    return builder.endTable();
  }
}
