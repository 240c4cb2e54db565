package com.garritor;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Resolves the host of a URI into an InetAddress.
 */
public interface HostResolver {

    /**
     * @param uri The URI to resolve
     * @return The resolved InetAddress.
     * @throws UnknownHostException If the address could not be resolved.
     */
    public InetAddress resolve(URI uri) throws UnknownHostException;

}
