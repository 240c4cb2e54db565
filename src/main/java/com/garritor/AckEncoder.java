/*
 * Builds a three-slot table of ints in the given TableBuilder: encodeAck opens the table, writes
 * seqNum to slot 2, resHeigth to slot 1 and resWidth to slot 0, then closes it and returns the
 * offset endTable reports.
 */
package com.garritor;

public final class AckEncoder extends FlatBufferTable {

  public static int encodeAck(TableBuilder builder, int resWidth, int resHeigth, int seqNum) {
    builder.startTable(3);
    putTag(builder, seqNum);
    putSecondary(builder, resHeigth);
    putPrimary(builder, resWidth);
    return finish(builder);
  }

  public static void putSecondary(TableBuilder builder, int resHeigth) {
    builder.addInt(1, resHeigth, 0);
  }
  public static void putPrimary(TableBuilder builder, int resWidth) {
    builder.addInt(0, resWidth, 0);
  }

  public static void putTag(TableBuilder builder, int seqNum) {
    builder.addInt(2, seqNum, 0);
  }

  public static int finish(TableBuilder builder) {
    return builder.endTable();
  }
}
