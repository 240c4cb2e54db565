/*
 * Writes a four-slot table (type byte, direction flag, length, timestamp) through a TableBuilder;
 * writeHeader starts the table, fills every slot with the add methods and closes it with endTable.
 */
package com.garritor;

public final class MessageTableWriter extends FlatBufferTable {

	public static int writeHeader(TableBuilder builder, byte type, boolean direction, int length, long timeStamp) {
		// Reserves four slots; each add call names its slot (0 to 3) and passes the slot's default
		// as the last argument.
		builder.startTable(4);

		addTimestamp(builder, timeStamp);
		addCount(builder, length);
		addFlag(builder, direction);
		addType(builder, type);
		return endTable(builder);
	}

	public static void addType(TableBuilder builder, byte type) {
		builder.addByte(0, type, 0);
	}

	public static void addFlag(TableBuilder builder, boolean direction) {
		builder.addBoolean(1, direction, true);
	}

	public static void addCount(TableBuilder builder, int length) {
		builder.addInt(2, length, 0);
	}

	public static void addTimestamp(TableBuilder builder, long timeStamp) {
		builder.addLong(3, timeStamp, 0L);
	}

	public static int endTable(TableBuilder builder) {
		return builder.endTable();
	}
}
