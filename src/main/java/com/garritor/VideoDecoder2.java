/*
 * Drives an Android MediaCodec video decoder that renders to a Surface. Input comes from the
 * caller and output is drained on a dedicated thread. initDecode creates, configures and starts
 * the codec with a subclass-built MediaFormat and then starts that thread. decode2 queues one
 * compressed frame per call. The thread loops over deliverFrame while running, then stops and
 * releases the codec itself. release clears running and waits for it. running and decodeEnabled
 * are volatile flags shared by the caller and the output thread.
 */
package com.garritor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract   class VideoDecoder2 {
    /**
     * The given name, or when it is empty, the name of the decoder MediaCodecUtils finds for the
     * MIME type. initDecode uses it before trying mimeType.
     */
    private String codecName;
    private final String mimeType;
    /**
     * Checked by the output loop on each pass. Clearing it ends the loop, which then runs
     * releaseCodec on that thread.
     */
    protected volatile boolean running;
    /**
     * Written by releaseCodec on the output thread. stopOutput reads it after the join and then
     * clears it.
     */
    private volatile Exception decodeError;
    protected DecoderCallback callback;
    /**
     * While false, decode2 returns PAUSE and the output thread sleeps 200 ms per pass instead of
     * draining.
     */
    private volatile boolean decodeEnabled = false;
    /**
     * Set only when a callback was present, so onResolution fires once per instance, on the first
     * rendered buffer.
     */
    private boolean firstFrameReported = false;

    // 渲染线程
    private Thread outputThread;

    protected  MediaCodec codec;
    /**
     * Created when the output thread starts, so deliverFrame and releaseCodec, which call check()
     * on it, only work after that.
     */
    private ThreadUtils.FrameBuffer outputState;
    private Surface surface;
    public VideoDecoder2(String preferredCodecName, String videoType,int droppedFrames, DecoderCallback callback) {
        this.codecName = preferredCodecName;
        this.mimeType = videoType;
        this.callback = callback;
        if (TextUtils.isEmpty(preferredCodecName) && !TextUtils.isEmpty(videoType)) {
            MediaCodecInfo info = MediaCodecUtils.findDecoder(videoType);
            if (info != null) {
                codecName = info.getName();
                MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(videoType);
                // The matched color format is looked up but not used
                MediaCodecUtils.findMatchingColorFormat(MediaCodecUtils.preferredColorFormats, cap).intValue();
            }
        }
        running = false;
        decodeEnabled = false;
    }
    /**
     * Called by initDecode with the stored MIME type and requested size. The result goes to
     * codec.configure with the surface.
     */
    public abstract MediaFormat createMediaFormat(String mimeType, int width,int height);

    /**
     * Runs on the output thread after its loop ends. A stop or release failure is kept in
     * decodeError for stopOutput and reported with code 60520004.
     */
    private void releaseCodec() {
        outputState.check();
        Log.d( "AVideoDecoder","Releasing MediaCodec on output thread");
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {
            decodeError = e;
            DecoderCallback cb = callback;
            if (cb!=null){
                cb.onError(60520004, e);
            }
        }
        Log.d( "AVideoDecoder","Release on output thread done");
    }

    /**
     * Returns OK at once when not running. Otherwise it clears running and waits up to 5,000 ms. A
     * timeout gives TIMEOUT and a stored release error gives ERROR. The finally block drops the
     * codec and thread on every path, so initDecode's outputThread check passes again.
     */
    private DecodeStatus stopOutput() {
        if (!running) {
            Log.d("AVideoDecoder","release: Decoder is not running.");
            return DecodeStatus.OK;
        }
        try {
            running = false;

            if (!ThreadUtils.joinThread(outputThread, 5 * 1000L)) {
                Log.e("AVideoDecoder", "Media decoder release timeout", new RuntimeException());
                return DecodeStatus.TIMEOUT;
            }

            if (decodeError != null) {
                Log.e("AVideoDecoder", "Media decoder release error", new RuntimeException(decodeError));
                // Cleared so the same error is not reported by a later call.
                decodeError = null;
                return DecodeStatus.ERROR;
            }
        } finally {
            codec = null;
            outputThread = null;
        }
        return DecodeStatus.OK;

    }

    /**
     * 停止解解码
     */
    public void pause() {
        decodeEnabled = false;
    }

    /**
     * 释放解码器
     */
    public DecodeStatus release() {
        // The output thread stops before the surface is released. callback is cleared only after
        // the wait, so release errors raised before it ends still reach the listener.
        DecodeStatus status = stopOutput();
        if (surface!=null){
            surface.release();
            surface = null;
        }

        callback = null;
        decodeEnabled = false;
         return status;
    }

    /**
     * After pause, the output thread sees this within one 200 ms sleep.
     */
    public void resume(){
        decodeEnabled = true;
    }

    /**
     * Called only from the output loop. It handles one dequeue result: a format change goes to
     * onFormatChanged, other negative codes are skipped, and a buffer index is rendered, then
     * reported as latency. Any exception stops the loop and reports 60520003.
     */
    protected void deliverFrame(){
        outputState.check();

        try {
            // Block until an output buffer is available (up to 10 milliseconds).
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int result = codec.dequeueOutputBuffer(info, 10*1000);
            // An end-of-stream flag ends this pass before the result is examined.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }

            switch (result) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                    DecoderCallback cb = callback;
                    if (cb!=null) cb.onFormatChanged(codec.getOutputFormat());
                    break;
                }
                default: {
                    if (result < 0) {
                        break;
                    }

                    if (!firstFrameReported)  {
                        DecoderCallback cb = callback;
                        if (cb!=null) {
                            cb.onResolution(720,1280);
                            firstFrameReported = true;
                        }
                    }

                    // true renders the buffer to the configured surface as it goes back to the
                    // codec.
                    codec.releaseOutputBuffer(result, true /* render */);


                    // Wall-clock milliseconds minus the presTime the caller gave decode2 for this
                    // frame, cast to int. For example, a clock of 1,000,050 and a presTime of
                    // 1,000,000 give 50.
                    long latency = System.currentTimeMillis() - info.presentationTimeUs;
                    DecoderCallback cb = callback;
                    if (cb!=null) cb.onLatency((int) latency);
                    break;
                }
            }

        } catch (Exception e) {
            Log.e( "AVideoDecoder","deliverDecodedFrame ", e);
            // Clearing running ends the output loop, which then releases the codec.
            running = false;
            DecoderCallback cb = callback;
            if (cb!=null){
                cb.onError(60520003, e);
            }
        }
    }

    /**
     * Returns ERR_SURFACE_NULL for a null surface and FALLBACK_SOFTWARE when an output thread
     * already exists. Codec creation or configure failures surface as exceptions. The surface is
     * stored first, so release() frees it.
     */
    public DecodeStatus initDecode(Surface surface, int width, int height) throws IOException {
        if (surface == null) {
            Log.e("AVideoDecoder","initDecode called while the surface is null");
            return DecodeStatus.ERR_SURFACE_NULL;
        }
        this.surface = surface;
        if (outputThread != null) {
            Log.e( "AVideoDecoder","initDecode called while the codec is already running");
            return DecodeStatus.FALLBACK_SOFTWARE;
        }
        if (!TextUtils.isEmpty(codecName)) {
            codec = MediaCodec.createByCodecName(codecName);
        } else if (!TextUtils.isEmpty(mimeType)) {
            codec = MediaCodec.createDecoderByType(mimeType);
        }
        DecoderCallback cb = callback;
        if (cb!=null){
            cb.onCodecName(codec.getName());
        }

        MediaFormat format = createMediaFormat(mimeType, width, height);
        codec.configure(format, surface, null, 0);
        codec.start();

        // Both flags are set before the thread starts, so its first check sees running as true.
        running = true;
        decodeEnabled = true;
        outputThread = createOutputThread();
        outputThread.start();
        Log.d("AVideoDecoder","initDecodeInternal done");
        return DecodeStatus.OK;
    }

    /**
     * Copies one compressed frame into a free input buffer, waiting up to 10,000 µs for one. It
     * returns PAUSE while paused, ERROR when no buffer frees up or the frame exceeds capacity, and
     * OK otherwise. It uses the codec created by initDecode.
     */
    public DecodeStatus decode2(byte[] data, long presTime) {
        if (!decodeEnabled) {
            return DecodeStatus.PAUSE;
        }
        // Try to feed more data to the codec if available.
        final int timeOutUs = 10 * 1000; // 10ms
        // First we wait for a free input buffer
        int index ;
        index = codec.dequeueInputBuffer(timeOutUs);
        if (index >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(index);
            if (buffer.capacity() < data.length) {
                Log.e("AVideoDecoder", "decode() - HW buffer too small");
                // The dequeued slot is still queued, with size 0, so it goes back to the codec
                // instead of staying checked out.
                codec.queueInputBuffer(index, 0 /* offset */, 0 /* size */, presTime, 0 /* flags */);
                return DecodeStatus.ERROR;
            }
            // clear sets position 0 and limit to capacity, so put writes from the start of the
            // buffer.
            buffer.clear();
            buffer.put(data);

            codec.queueInputBuffer(index, 0 /* offset */, data.length /* size */,
                    presTime, 0 /* flags */);
        } else{
            Log.e( "AVideoDecoder","decode() - no HW buffers available; decoder falling behind,index="+index);
            // Drop frame
            return DecodeStatus.ERROR;
        }

        return DecodeStatus.OK;
    }

    /**
     * The thread creates outputState first, then sleeps or drains until running is false. Stop and
     * release then happen on this same thread that called dequeueOutputBuffer.
     */
    private Thread createOutputThread() {
        return new Thread("AndroidVideoDecoder.outputThread") {
            @Override
            public void run() {
                outputState = new ThreadUtils.FrameBuffer();
                while (running) {
                    if (!decodeEnabled) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed; the loop keeps going while running is
                            // true.
                            e.printStackTrace();
                        }
                    } else {
                        deliverFrame();
                    }

                }
                releaseCodec();

            }
        };
    }

}
