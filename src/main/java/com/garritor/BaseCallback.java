/*
 * Read access to a handshake's headers by name and to its raw body.
 */
package com.garritor;

import java.util.Iterator;

/**
 * The headers and body of a handshake.
 */
public interface BaseCallback {
    Iterator<String> getHeaderNames();

    byte[] getBody();

    boolean hasHeader(String headerName);

    String getHeader(String name);
}
