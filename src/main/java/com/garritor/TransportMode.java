/*
 * Names the transport direction: none, one way or both ways.
 */
package com.garritor;

public enum TransportMode {
    NONE,
    ONEWAY,
    TWOWAY
}
