package com.garritor;

/**
 * Listener of a stream driver for a data source.
 */
public abstract class WebrtcSocketListener implements PacketSender {
}
