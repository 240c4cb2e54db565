/*
 * Supplies a new heap ByteBuffer with zero capacity on each call.
 */
package com.garritor;

import java.nio.ByteBuffer;

public class EmptyBuffer {

    public static ByteBuffer allocateEmpty() {
        return ByteBuffer.allocate(0);
    }
}
