/*
 * Routes every text frame from the WebSocket client to onTextMessage, which subclasses implement.
 */
package com.garritor;

import java.net.URI;

/**
 * WebSocket of a group-control connection; text frames arrive through onTextMessage.
 */
public abstract class WebSocketChannel extends WebSocketConnection {

    public WebSocketChannel(URI serverUri) {
        super(serverUri);
    }

    public abstract void onTextMessage(String message);

    @Override
    public void onMessage(String message) {
        onTextMessage(message);
    }

    /**
     * Connects with the given lost-connection check interval in seconds (0 turns it off).
     */
    public void connect(int connectionLostTimeout) {
        // The timeout is set before connect, so it is in place before the socket opens.
        setConnectionLostTimeout(connectionLostTimeout);
        connect();
    }
}
