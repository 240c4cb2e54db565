/*
 * Protocol-violation exception for WebSocket frames; it hands the close code and reason to the
 * Java-WebSocket InvalidDataException base.
 */
package com.garritor;

import org.java_websocket.exceptions.InvalidDataException;

/**
 * A WebSocket frame that breaks the protocol; the code is the close code to answer with.
 */
public class InvalidFrameException extends InvalidDataException {
    public InvalidFrameException(int closeCode, String message) {
        super(closeCode, message);
    }
}
