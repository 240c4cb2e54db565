/*
 * Hardware decoder for one stream format. It builds the MediaFormat from the format's size, MIME
 * type and codec-specific buffers, and starts the inherited decoder lazily on the first decode
 * call, using whatever surface was set by then. Later frames go straight to decode2.
 */
package com.garritor;

import android.media.MediaFormat;
import android.view.Surface;

import com.smart.play.StreamFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaCodec decoder of the TCP stream for a stream format. The codec is started on the first
 * frame, once the surface has been set.
 */
public class HardVideoDecoder extends VideoDecoder2 {
    private final StreamFormat format;
    private Surface surface;

    public HardVideoDecoder(StreamFormat format, DecoderCallback callback) {
        // null and 0 are passed to the parent here; the surface and the dimensions reach it only
        // through initDecode.
        super(null, format.mimeType, 0, callback);
        this.format = format;
    }

    @Override
    public MediaFormat createMediaFormat(String mimeType, int width, int height) {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
        if (format.initializationData != null) {
            // Buffers become csd-0, csd-1 and so on in list order, so the list order decides which
            // key each buffer gets.
            for (int i = 0; i < format.initializationData.size(); i++) {
                mediaFormat.setByteBuffer("csd-" + i, ByteBuffer.wrap(format.initializationData.get(i)));
            }
        }
        return mediaFormat;
    }

    /**
     * The surface is read only when the codec starts, so setting it affects only a start that has
     * not happened yet.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public DecodeStatus decode(byte[] data, long presentationTimeUs) {
        // Each call made while running is false tries to start the codec before decoding the
        // frame.
        if (!running) {
            try {
                DecodeStatus status = initDecode(surface, format.width, format.height);
                if (status != DecodeStatus.OK) {
                    return status;
                }
            } catch (IOException e) {
                if (callback != null) {
                    // A start failure is reported as 60520003, and the frame is returned as ERROR
                    // without being decoded.
                    callback.onError(60520003, e);
                }
                return DecodeStatus.ERROR;
            }
        }
        return decode2(data, presentationTimeUs);
    }
}
