/*
 * Listener that VideoDecoder2 notifies of its codec name, output format changes, errors,
 * resolution and per-frame latency.
 */
package com.garritor;

import android.media.MediaFormat;

public interface DecoderCallback {
    void onCodecName(String name);
    void onFormatChanged(MediaFormat format);
    void onError(int code, Exception e);
    void onResolution(int width, int height);
    void onLatency(int latency);
}
