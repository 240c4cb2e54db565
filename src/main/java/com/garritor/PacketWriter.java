/*
 * Builds a table record of index, value and timestamp on a TableBuilder; encodeRecord returns the
 * finished table's offset.
 */
package com.garritor;

public final class PacketWriter extends FlatBufferTable {
    public PacketWriter() {
    }

    public static void writeIndex(TableBuilder builder, int index) {
        builder.addInt(0, index, 0);
    }

    public static void writeValue(TableBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void writeTimestamp(TableBuilder builder, long timestamp) {
        builder.addLong(2, timestamp, 0L);
    }

    public static int finish(TableBuilder builder) {
        int offset = builder.endTable();
        return offset;
    }

    /**
     * startTable(3) opens the table before any field is added, and finish closes it last; fields
     * use slots 2, 1 and 0 with zero defaults.
     */
    public static int encodeRecord(TableBuilder builder, int index, int value, long timestamp) {
        builder.startTable(3);
        writeTimestamp(builder, timestamp);
        writeValue(builder, value);
        writeIndex(builder, index);
        return finish(builder);
    }
}
