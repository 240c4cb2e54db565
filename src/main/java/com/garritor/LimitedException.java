/*
 * Invalid-data exception that carries WebSocket close code 1009 (message too big) plus an int
 * limit. Constructors given no limit use Integer.MAX_VALUE.
 */
package com.garritor;

public class LimitedException extends org.java_websocket.exceptions.InvalidDataException {
    private static final long serialVersionUID = 6908339749836826785L;

    /**
     * Limit returned by getLimit. It is Integer.MAX_VALUE when no limit was given.
     */
    private final int limit;

    public LimitedException() {
        this(Integer.MAX_VALUE);
    }

    public int getLimit() {
        return limit;
    }

    public LimitedException(int limit) {
        super(1009);
        this.limit = limit;
    }

    public LimitedException(String detailMessage, int limit) {
        super(1009, detailMessage);
        this.limit = limit;
    }

    public LimitedException(String detailMessage) {
        this(detailMessage, Integer.MAX_VALUE);
    }
}
