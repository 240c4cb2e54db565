/*
 * y is put before x because the builder writes backwards, so x ends up first in memory.
 */
package com.garritor;

/**
 * One touch point (x, y), stored inline in the points vector of {@link TouchInfoTable}.
 */
public final class TouchPointStruct {
  public static int create(TableBuilder builder, int x, int y) {
    builder.prep(4, 8);
    builder.putInt(y);
    builder.putInt(x);
    return builder.offset();
  }
}
