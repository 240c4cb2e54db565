/*
 * Unchecked exception whose three constructors pass a message, a cause, or both straight to
 * RuntimeException.
 */
package com.garritor;

public class SdkRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -6468967874576651628L;

    public SdkRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public SdkRuntimeException(Throwable throwable) {
        super(throwable);
    }

    public SdkRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
