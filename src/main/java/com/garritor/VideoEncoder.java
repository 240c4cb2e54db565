/*
 * Call configure first, hand the returned Surface to the camera, set VideoParams, then call start;
 * release stops the drain thread and frees the codec. start spawns one thread that pulls encoded
 * buffers, copies them out and gives them back to the codec before calling back. videoParams may
 * be set before or after start, and buffers that arrive while it or its callback is null are
 * dropped.
 */
package com.garritor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Size;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder of the camera: the camera draws into its input surface, and the encoded stream
 * goes to the VideoParams callback (the codec config as the head, then each frame).
 */
public class VideoEncoder {
    private final CameraInfo cameraInfo;
    private MediaCodec codec;
    private VideoParams videoParams;
    private Thread outputThread;
    private volatile boolean running;
    private int width;
    private int height;

    public VideoEncoder(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * hwEncode picks the device's default H.264 encoder; the size is the camera's recording size.
     */
    public Surface configure(Size size, boolean hwEncode) throws IOException {
        // Kept so the head callback can report the size along with the codec config.
        width = size.getWidth();
        height = size.getHeight();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // bitrate is in kbps here: 2000 becomes 2,000,000 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, cameraInfo.bitrate * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, cameraInfo.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, cameraInfo.iFrameInterval);
        // The key takes microseconds, so the value is in milliseconds: 100 becomes 100,000 µs,
        // after which the last frame is sent again if the surface has no new one.
        format.setLong(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, cameraInfo.repeatPreviousFrameAfter * 1000L);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The surface must be created after configure and before start, as MediaCodec requires for
        // surface input.
        return codec.createInputSurface();
    }

    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    public void start() {
        codec.start();
        // running is volatile, so the drain thread sees the false that release writes.
        running = true;
        outputThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    // Waits at most 10 ms (10,000 µs), so the loop checks running that often and
                    // ends soon after release.
                    int index = codec.dequeueOutputBuffer(info, 10 * 1000);
                    if (index < 0) {
                        // Negative results, such as a timeout or a format-change notice, come with
                        // no buffer to hand back, so they are skipped.
                        continue;
                    }
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    byte[] data = new byte[info.size];
                    // The bytes are copied before releaseOutputBuffer because the codec may reuse
                    // the buffer once it is returned.
                    buffer.position(info.offset);
                    buffer.get(data);
                    codec.releaseOutputBuffer(index, false);
                    // Read once, so the null check and the callback calls all use the same params
                    // even if setVideoParams runs meanwhile.
                    VideoParams params = videoParams;
                    if (params == null || params.callback == null) {
                        continue;
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec-config buffer (SPS/PPS for H.264) goes out as the head, with
                        // an empty second array.
                        params.callback.onVideoHead(params.type, width, height, data, new byte[0]);
                    } else {
                        // 1 marks a key frame and 0 any other frame.
                        int frameType = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;
                        params.callback.onAvData(params.type, frameType, data);
                    }
                }
            }
        }, "VideoEncoder");
        outputThread.start();
    }

    public void release() {
        running = false;
        // Waits up to one second for the drain thread to see running false before the codec is
        // stopped.
        ThreadUtils.joinThread(outputThread, 1000);
        outputThread = null;
        if (codec != null) {
            try {
                // An IllegalStateException from stop is ignored so release still frees the codec.
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
    }
}
