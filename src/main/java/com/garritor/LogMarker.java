package com.garritor;

/**
 * A log marker; an SLF4J marker.
 */
public interface LogMarker extends org.slf4j.Marker {
}
