/*
 * Base listener whose public event methods all lead into four empty hooks: onFirstFrame,
 * onReconnect, onVideoCodec and onError. A subclass overrides only those hooks and still receives
 * every alias routed to them.
 */
package com.smart.base;

/**
 * Internal player events for PlaySdkManager. The specific events are handed on to the four that
 * the manager overrides.
 */
public class InternalListener {

    public void onFirstFrame(String type, String url) {
    }

    public void onReconnect(String type, String url) {
    }

    public void onVideoCodec(String type) {
    }

    public void onError(int errorCode) {
    }

    /**
     * An event of the stream, such as "firstVideoStream".
     */
    public void onEvent(String type, String detail) {
        // Only this type reaches onFirstFrame; every other stream event is dropped here.
        if ("firstVideoStream".equals(type)) {
            onFirstFrame(type, detail);
        }
    }

    public void onStreamEvent(String type, String detail) {
        onEvent(type, detail);
    }

    public void onCodecChanged(String mimeType) {
        onVideoCodec(mimeType);
    }

    /**
     * Routed like onCodecChanged: both report a MIME type to onVideoCodec.
     */
    public void onDecoderMimeType(String mimeType) {
        onVideoCodec(mimeType);
    }

    public void onDisconnect(int errorCode) {
        onError(errorCode);
    }

    /**
     * The transport changed (for example from P2P to TCP), so the stream is connected again.
     */
    public void onChannelChange(String type, String msg) {
        onReconnect(type, msg);
    }
}
