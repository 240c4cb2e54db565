/*
 * Fields are final, and the encoder reads callback and type once for each encoded buffer.
 */
package com.garritor;

/**
 * Where an encoded camera stream goes: the capture callback and the video type (199 rear, 212
 * front camera).
 */
public class VideoParams {
    final CaptureCallback callback;
    final int type;

    public VideoParams(CaptureCallback callback, int type) {
        this.callback = callback;
        this.type = type;
    }
}
