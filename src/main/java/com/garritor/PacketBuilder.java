/*
 * createPacket calls startTable(8), writes slots 7 down to 0, and returns endTable's result. Slots
 * 0, 1, 2 and 5 (type, flags, length, size) use addOffset, while 3, 4 and 6 use addInt.
 */
package com.garritor;

/**
 * Builds a packet table with eight fields; the timestamp is stored as a long.
 */
public final class PacketBuilder extends FlatBufferTable {

    public static void addFlags(TableBuilder builder, int flags) {
        builder.addOffset(1, flags, 0);
    }

    public static void addChecksum(TableBuilder builder, int checksum) {
        builder.addInt(4, checksum, 0);
    }

    /**
     * Default value of this field is 1.
     */
    public static void addEnabled(TableBuilder builder, int enabled) {
        builder.addInt(3, enabled, 1);
    }

    public static void addLength(TableBuilder builder, int length) {
        builder.addOffset(2, length, 0);
    }

    public static void addType(TableBuilder builder, int type) {
        builder.addOffset(0, type, 0);
    }

    public static void addCode(TableBuilder builder, int code) {
        builder.addInt(6, code, 0);
    }

    public static void addSize(TableBuilder builder, int size) {
        builder.addOffset(5, size, 0);
    }

    public static void addTimestamp(TableBuilder builder, long timestamp) {
        builder.addLong(7, timestamp, 0L);
    }

    /**
     * Parameters follow slot order, from type at slot 0 to timestamp at slot 7.
     */
    public static int createPacket(TableBuilder builder, int type,int flags,int length,int enabled, int checksum,int size,int code,long timestamp) {
        // Writing from slot 7 down puts the 8-byte timestamp first.
        builder.startTable(8);
        addTimestamp(builder, timestamp);
        addCode(builder, code);
        addSize(builder, size);
        addChecksum(builder, checksum);
        addEnabled(builder, enabled);
        addLength(builder, length);
        addFlags(builder, flags);
        addType(builder, type);
        return endPacket(builder);
    }

    public static int endPacket(TableBuilder builder) {
        return builder.endTable();
    }
}
