package com.garritor;

/**
 * A handshake request.
 */
public interface SignalCallback {
}
