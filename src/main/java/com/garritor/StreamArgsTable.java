/*
 * Writes one twelve-field play-request table into the builder and returns the table's offset,
 * which the caller then finishes or nests in another table.
 */
package com.garritor;

/**
 * Play request (command 1002): codec, stream size, rate, audio format and the session. String and vector fields are offsets made on the same builder beforehand.
 */
public final class StreamArgsTable extends FlatBufferTable {
  public static int create(TableBuilder builder, int codec, int width, int height, int fps, int bitrate, int mode, int sampleRate, int channels, int extra, int filters, int sessionId, long timestamp) {
    builder.startTable(12);
    // Fields go in from widest to narrowest (the long, then offsets and ints) so the builder needs
    // less padding; each slot number, not the call order, fixes where a field is read back.
    builder.addLong(11, timestamp, 0L);
    builder.addOffset(10, sessionId, 0);
    builder.addOffset(9, filters, 0);
    builder.addOffset(8, extra, 0);
    builder.addInt(7, channels, 0);
    builder.addInt(6, sampleRate, 0);
    builder.addInt(5, mode, 0);
    builder.addInt(4, bitrate, 0);
    builder.addInt(3, fps, 0);
    builder.addInt(2, height, 0);
    builder.addInt(1, width, 0);
    builder.addInt(0, codec, 0);
    return builder.endTable();
  }
}
