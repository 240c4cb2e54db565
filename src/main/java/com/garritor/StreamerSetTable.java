/*
 * Writes a four-field sensor table and returns its offset; a value equal to its default is left
 * out, so x = 0.0 is not stored and reads back as 0.0.
 */
package com.garritor;

/**
 * Sensor values (command 3008). String and vector fields are offsets made on the same builder beforehand.
 */
public final class StreamerSetTable extends FlatBufferTable {
  public static int create(TableBuilder builder, int type, float x, float y, float z) {
    builder.startTable(4);
    builder.addFloat(3, z, 0.0);
    builder.addFloat(2, y, 0.0);
    builder.addFloat(1, x, 0.0);
    builder.addInt(0, type, 0);
    return builder.endTable();
  }
}
