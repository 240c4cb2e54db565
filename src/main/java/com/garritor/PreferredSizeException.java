/*
 * Checked exception that carries an int size, fixed at construction and read back through
 * getPreferredSize. It sets no message or cause.
 */
package com.garritor;

public class PreferredSizeException extends Exception {
    private static final long serialVersionUID = 7330519489840500997L;
    private final int preferredSize;

    public PreferredSizeException(int _preferredSize) {
        this.preferredSize = _preferredSize;
    }

    public int getPreferredSize() {
        return this.preferredSize;
    }
}
