/*
 * Covers negotiation through the accept and provided-extension methods, then per-frame coding
 * through decodeFrame and encodeFrame.
 */
package com.garritor;

/**
 * A WebSocket extension: which extension headers and protocols it accepts and how it codes
 * frames.
 */
public interface WebSocketExtension {
    boolean acceptProvidedExtension(String extension);

    boolean acceptProtocol(String protocol);

    void decodeFrame(WebSocketFrame inputFrame) throws InvalidFrameException;

    void encodeFrame(WebSocketFrame inputFrame) throws InvalidFrameException;

    void reset();

    String getProvidedExtensionAsClient();

    String getProvidedExtensionAsServer();

    /**
     * Throws InvalidFrameException to reject a frame whose reserved bits the extension does not
     * allow.
     */
    void checkRsvBits(WebSocketFrame frame) throws InvalidFrameException;

    WebSocketExtension copyInstance();
}
