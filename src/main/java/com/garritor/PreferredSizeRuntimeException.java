/*
 * Unchecked exception that carries a preferred size. The no-argument constructor stores 0, so a
 * caller cannot tell it apart from an explicit 0.
 */
package com.garritor;

public class PreferredSizeRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 7906596804233893092L;
    private final int preferredSize;

    public PreferredSizeRuntimeException(int _preferredSize) {
        this.preferredSize = _preferredSize;
    }

    public int getPreferredSize() {
        return this.preferredSize;
    }

    public PreferredSizeRuntimeException() {
        this.preferredSize=0;
    }
}
