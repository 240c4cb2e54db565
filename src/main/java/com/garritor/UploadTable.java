/*
 * Writes a four-field table saying whether video and audio are wanted; a false flag equals the
 * default, so it is left out and reads back as false.
 */
package com.garritor;

/**
 * Audio/video play request (command 2004): which streams are wanted. String and vector fields are offsets made on the same builder beforehand.
 */
public final class UploadTable extends FlatBufferTable {
  public static int create(TableBuilder builder, boolean video, boolean audio, int sessionId, long timestamp) {
    builder.startTable(4);
    builder.addLong(3, timestamp, 0L);
    builder.addOffset(2, sessionId, 0);
    builder.addBoolean(1, audio, false);
    builder.addBoolean(0, video, false);
    return builder.endTable();
  }
}
