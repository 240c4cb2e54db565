/*
 * Possible outcomes of one decode call, from success to a fallback to software.
 */
package com.garritor;

/**
 * Result of a video decoder call.
 */
public enum DecodeStatus {
    OK,
    PAUSE,
    ERROR,
    TIMEOUT,
    ERR_SURFACE_NULL,
    FALLBACK_SOFTWARE
}
