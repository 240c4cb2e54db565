/*
 * Subclasses implement onOpen(SessionEvent) and never see the library's ServerHandshake; the
 * bridge reads the status from the handshake each time it is asked.
 */
package com.garritor;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket client of the stream connection; Java-WebSocket does the work. The opening handshake
 * is handed on as a SessionEvent.
 */
public abstract class WebSocketConnection extends WebSocketClient {

    public WebSocketConnection(URI serverUri) {
        super(serverUri);
    }

    public abstract void onOpen(SessionEvent event);

    @Override
    public void onOpen(final ServerHandshake handshake) {
        // The event keeps a reference to the handshake, so its getters return the handshake's HTTP
        // status, e.g. 101 with its message for a normal upgrade.
        onOpen(new SessionEvent() {
            @Override
            public String getStatusText() {
                return handshake.getHttpStatusMessage();
            }

            @Override
            public short getStatusCode() {
                return handshake.getHttpStatus();
            }
        });
    }
}
