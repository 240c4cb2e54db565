/*
 * Contract for code that is handed a ByteBuffer through a single accept call.
 */
package com.garritor;

import java.nio.ByteBuffer;

public interface ByteBufferConsumer {
    void accept(ByteBuffer buf);
}
