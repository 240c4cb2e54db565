/*
 * Subclass that pins the close code, so throwers pass only the reason text.
 */
package com.garritor;

/**
 * A frame with reserved bits set that no extension uses (close code 1002).
 */
public class InvalidRsvException extends InvalidFrameException {
    public InvalidRsvException(String message) {
        super(1002, message);
    }
}
