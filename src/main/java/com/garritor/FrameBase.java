/*
 * Collects a frame's headers and body behind ValueCallback. notifyPair stores each header, and
 * later reads find it by name without regard to case.
 */
package com.garritor;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public class FrameBase implements ValueCallback {
    private TreeMap<String, String> headers;
    private byte[] body;

    public FrameBase() {
        // The case-insensitive order makes "Content-Type" and "content-type" one key, so a later
        // pair replaces the earlier value.
        this.headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    }

    @Override
    public void notifyPair(String name, String value) {
        this.headers.put(name, value);
    }

    @Override
    public Iterator<String> getHeaderNames() {
        // Calling remove on the returned iterator throws, because it walks an unmodifiable view.
        return Collections.unmodifiableSet(this.headers.keySet()).iterator();
    }

    @Override
    public byte[] getBody() {
        // Nothing in this class assigns body, so this returns null.
        return this.body;
    }

    @Override
    public boolean hasHeader(String headerName) {
        return this.headers.containsKey(headerName);
    }

    @Override
    public String getHeader(String name) {
        String ret = this.headers.get(name);
        // A missing header comes back as "", so hasHeader is the only way to tell it apart from an
        // empty value.
        return ret == null ? "" : ret;
    }
}
