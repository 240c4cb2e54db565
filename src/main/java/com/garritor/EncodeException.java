/*
 * Checked exception carrying only a text reason why a message could not be encoded.
 */
package com.garritor;

/**
 * A message could not be encoded.
 */
public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
