/*
 * Has exactly two constants, so a switch over it needs only these two cases.
 */
package com.garritor;

/**
 * How a session's media is carried: over the stream WebSocket (TCP) or by WebRTC.
 */
public enum TransportType {
    TCP,
    WEBRTC
}
