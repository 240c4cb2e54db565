package com.garritor;

/**
 * Connection lifecycle states, declared in order from not yet connected to closed.
 */
public enum ReadyState {
    NOT_YET_CONNECTED,
    OPEN,
    CLOSING,
    CLOSED;

    private ReadyState() {
    }
}
