/*
 * Opens and closes the device camera and a microphone recording thread through one set of static
 * fields, and passes captured data to a CaptureCallback. openCamera and openAudio each stop their
 * previous capture before starting a new one. The camera's info, preview and callback are kept
 * after it opens, so resume can reopen it after release closed it. A non-zero videoState is what
 * allows that reopen. The paused flag is shared with the audio thread, which keeps reading but
 * drops blocks while it is set.
 */
package com.garritor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.TextureView;

import com.smart.log.SmartLog;

/**
 * Local capture for the cloud phone: the camera (CameraStreamer) and the microphone (an
 * AudioRecord thread), and the log of both. What they produce goes to the CaptureCallback.
 */
public class AVCapture {
    private static final String TAG = "AVCapture";

    private static CameraStreamer camera;
    private static CameraInfo cameraInfo;
    private static TextureView preview;
    private static PermissionCallback cameraCallback;
    private static AudioRecord audioRecord;
    private static Thread audioThread;
    private static volatile boolean audioRunning;
    private static volatile boolean paused;
    private static int videoState;

    /**
     * Resets only the flags; an open camera or audio thread is left running.
     */
    public static void init() {
        paused = false;
        videoState = 0;
    }

    /**
     * A non-zero state is required for resume to reopen the camera.
     */
    public static void setVideoState(int state) {
        videoState = state;
    }

    public static synchronized void openCamera(Context context, CameraInfo info, TextureView textureView, PermissionCallback callback) {
        // Any current camera is closed first, so a second call replaces the first camera instead
        // of running beside it.
        stopCamera();
        if (context == null || info == null) {
            // Nothing is stored on this path and videoState stays 0, so resume will not try to
            // reopen.
            return;
        }
        cameraInfo = info;
        preview = textureView;
        cameraCallback = callback;
        camera = new CameraStreamer(true, textureView);
        // Video parameters are set only for a CaptureCallback; a front-facing camera selects type
        // 212, any other selects 199.
        if (callback instanceof CaptureCallback) {
            camera.setVideoParams(new VideoParams((CaptureCallback) callback, info.isFacingFront ? 212 : 199));
        }
        camera.setupCamera((CameraManager) context.getSystemService(Context.CAMERA_SERVICE), info);
        camera.openCamera();
        videoState = 1;
    }

    public static synchronized void stopCamera() {
        if (camera != null) {
            camera.stopCamera();
            camera = null;
        }
        // Clearing the state here, unlike release, stops resume from reopening the camera.
        videoState = 0;
    }

    /**
     * Records 16-bit PCM at the info's rate and channels and hands it on in 20 ms blocks.
     */
    @SuppressLint("MissingPermission")
    public static synchronized void openAudio(AudioInfo info, final PermissionCallback callback) {
        stopAudio();
        if (info == null || !(callback instanceof CaptureCallback)) {
            return;
        }
        final CaptureCallback capture = (CaptureCallback) callback;
        int channelMask = info.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // One block is 20 ms of 16-bit samples. At 48000 Hz stereo that is 48000 / 50 = 960 frames
        // × 2 channels × 2 bytes = 3840 bytes.
        final int blockSize = info.sampleRate / 50 * info.channelCount * 2;
        // The record buffer holds at least four blocks, 15360 bytes in the 48 kHz stereo case, or
        // the platform minimum if that is larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(info.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT), blockSize * 4);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, info.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            capture.onException(e, "open audio");
            audioRecord = null;
            return;
        }
        // The head goes out before the thread starts, so it reaches the callback ahead of any
        // data.
        capture.onAudioHead(211, info.sampleRate, info.channelCount);
        audioRunning = true;
        // The thread reads from this local reference, not from the static field that stopAudio
        // sets to null.
        final AudioRecord record = audioRecord;
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] block = new byte[blockSize];
                while (audioRunning) {
                    int n = record.read(block, 0, block.length);
                    if (n > 0 && !paused) {
                        // Each callback gets its own copy of exactly n bytes, because the block
                        // array is reused by the next read.
                        byte[] data = new byte[n];
                        System.arraycopy(block, 0, data, 0, n);
                        capture.onAvData(211, 2, data);
                    } else if (n < 0) {
                        capture.onError("audio read " + n);
                        return;
                    }
                }
            }
        }, "AudioCapture");
        audioThread.start();
    }

    public static synchronized void stopAudio() {
        // The loop checks this flag before each read, so clearing it ends the thread after its
        // current read.
        audioRunning = false;
        ThreadUtils.joinThread(audioThread, 500);
        audioThread = null;
        if (audioRecord != null) {
            // AudioRecord.stop throws IllegalStateException when the recorder is not recording;
            // release still has to run after it.
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Pauses both captures: the camera is closed and the microphone's data dropped until resume.
     */
    public static synchronized void release() {
        // Audio keeps recording while paused and its blocks are dropped. The camera is closed, but
        // its info, preview and state are kept for resume.
        paused = true;
        if (camera != null) {
            camera.stopCamera();
            camera = null;
        }
    }

    public static synchronized void resume() {
        paused = false;
        // For example, after openCamera and then release, camera is null and videoState is 1, so
        // the camera is reopened with the preview's own context.
        if (camera == null && cameraInfo != null && videoState != 0 && preview != null) {
            openCamera(preview.getContext(), cameraInfo, preview, cameraCallback);
        }
    }

    public static synchronized void destroy() {
        stopCamera();
        stopAudio();
        // Clearing the stored camera setup means a later resume cannot reopen anything.
        cameraInfo = null;
        preview = null;
        cameraCallback = null;
    }

    public static void log(String msg) {
        SmartLog.i(TAG, msg);
    }

    public static void logError(Exception e, String msg) {
        SmartLog.ex(TAG + " " + msg, e);
    }
}
