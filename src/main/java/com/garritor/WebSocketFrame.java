/*
 * Exposes only the three RSV flags, which checkRsvBits reads.
 */
package com.garritor;

/**
 * A WebSocket frame's reserved bits, as extensions check them.
 */
public interface WebSocketFrame {
    boolean isRsv1();

    boolean isRsv2();

    boolean isRsv3();
}
