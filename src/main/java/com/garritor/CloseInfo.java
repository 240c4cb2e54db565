/*
 * A mutable pair of a 16-bit status code and a message.
 */
package com.garritor;

/**
 * Status code and message of a handshake answer.
 */
public interface CloseInfo {
    void setCode(short code);

    short getCode();

    String getMessage();

    void setMessage(String message);
}
