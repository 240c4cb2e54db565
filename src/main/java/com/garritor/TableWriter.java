package com.garritor;

/**
 * Builds a three-field table through TableBuilder, with ints in slots 0 and 1, a long in slot 2,
 * and 0 as each field's default.
 */
public final class TableWriter extends FlatBufferTable {
    public TableWriter() {
    }

    public static int writeTable(TableBuilder builder, int firstInt, int secondInt, long longValue) {
        // Opening with three slots must come before the adds, and endTable must follow them; the
        // slot index, not the call order, decides which field each value fills.
        builder.startTable(3);
        addLong(builder, longValue);
        addSecondInt(builder, secondInt);
        addFirstInt(builder, firstInt);
        return endTable(builder);
    }

    public static void addFirstInt(TableBuilder builder, int cookstep) {
        builder.addInt(0, cookstep, 0);
    }

    public static void addSecondInt(TableBuilder builder, int advanced) {
        builder.addInt(1, advanced, 0);
    }

    public static void addLong(TableBuilder builder, long updatetime) {
        builder.addLong(2, updatetime, 0L);
    }

    /**
     * Closes the table opened by startTable and returns the value from builder.endTable(), which
     * writeTable passes back to its caller.
     */
    public static int endTable(TableBuilder builder) {
        int o = builder.endTable();
        return o;
    }
}
