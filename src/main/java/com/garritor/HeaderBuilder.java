/*
 * Writes a six-field header table into a TableBuilder. createHeader calls startTable(6), adds the
 * timestamp, window, kind, payload size, sequence number and version, then returns what endTable
 * returns. Each add passes 0 (0L for the long) as its last argument.
 */
package com.garritor;

public final class HeaderBuilder extends FlatBufferTable {
    public static void addWindow(TableBuilder builder, int window) {
        // Slot 4 is the only header field written through addOffset rather than addInt or addLong.
        builder.addOffset(4, window, 0);
    }

    public static void addSeqNo(TableBuilder builder, int seqNo) {
        builder.addInt(1, seqNo, 0);
    }

    public static void addVersion(TableBuilder builder, int version) {
        builder.addInt(0, version, 0);
    }

    public static void addPayloadSize(TableBuilder builder, int payloadSize) {
        builder.addInt(2, payloadSize, 0);
    }

    public static void addKind(TableBuilder builder, int kind) {
        builder.addInt(3, kind, 0);
    }

    public static void addTimestampValue(TableBuilder builder, long timestamp) {
        builder.addLong(5, timestamp, 0L);
    }

    /**
     * Parameters follow slot order: version is 0, seqNo 1, payloadSize 2, kind 3, window 4 and
     * timeVal 5.
     */
    public static int createHeader(TableBuilder builder, int version, int seqNo,
                                   int payloadSize, int kind, int window, long timeVal) {
        // The adds run from slot 5 down to slot 0, so the 8-byte timestamp is written first.
        builder.startTable(6);
        addTimestampValue(builder, timeVal);
        addWindow(builder, window);
        addKind(builder, kind);
        addPayloadSize(builder, payloadSize);
        addSeqNo(builder, seqNo);
        addVersion(builder, version);
        return endHeader(builder);
    }

    public static int endHeader(TableBuilder builder) {
        return builder.endTable();
    }
}
