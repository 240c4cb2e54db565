/*
 * Serializes four fields into a new table on a TableBuilder and returns the table's offset; fields
 * are added from the last index down, each with 0 as its default.
 */
package com.garritor;

/**
 * Camera stream head (command 3012): type, size and the codec config bytes. String and vector fields are offsets made on the same builder beforehand.
 */
public final class MessageTable extends FlatBufferTable {
  public static int create(TableBuilder builder, int type, int width, int height, int data) {
    builder.startTable(4);
    builder.addOffset(3, data, 0);
    builder.addInt(2, height, 0);
    builder.addInt(1, width, 0);
    builder.addInt(0, type, 0);
    return builder.endTable();
  }
}
