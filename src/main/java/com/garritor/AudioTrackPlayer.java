/*
 * Wraps one Android AudioTrack that plays 16-bit PCM in streaming mode. createTrack builds the
 * track and releases any earlier one. play starts playback, and write pushes ByteBuffer data with
 * a blocking write, so calls are expected in that order. Each public method checks for a null
 * track, so after a failed createTrack or a release, play, write and release do nothing.
 */
package com.garritor;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * AudioTrack 音频播放器
 */
public class AudioTrackPlayer {
    private AudioTrack audioTrack;
    private byte[] audioBuffer = new byte[8192];

    /**
     * 写入音频数据的方法
     */
    private int writeBytes(AudioTrack audioTrack, byte[] audioData, int sizeInBytes) {
        // 以字节数组写入 AudioTrack
        return audioTrack.write(audioData, 0, sizeInBytes);
    }

    /**
     * Blocking write: it returns once sizeInBytes bytes from the buffer's position are queued, or
     * with a negative error code, and the buffer's position moves forward by the bytes written.
     */
    private int writeBuffer(AudioTrack audioTrack, ByteBuffer audioBuffer, int sizeInBytes) {
        // 以 ByteBuffer 写入 AudioTrack（阻塞模式）
        return audioTrack.write(audioBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING);
    }


    /**
     * Writes everything between the buffer's position and its limit; the write's return value is
     * dropped, so a failed write is not reported to the caller.
     */
    public void write(ByteBuffer data) {
        if (audioTrack != null) {
            if (data != null) {
                // 调用方法写入 AudioTrack
                writeBuffer(audioTrack, data, data.remaining());
            }
        }
    }

    public void release() {
        if (audioTrack != null) {
            // A track in STATE_UNINITIALIZED is left in place and not cleared here, whereas
            // createTrack releases it whatever its state.
            if(audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    public void play() {
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    public int getState() {
        if(audioTrack != null) {
            return audioTrack.getState();
        }
        // With no track this reports STATE_INITIALIZED, the same value a working track gives, so
        // callers cannot use it to detect a missing track.
        return AudioTrack.STATE_INITIALIZED;
    }

    /**
     * 创建并初始化 AudioTrack
     */
    public void createTrack(int sampleRate, int channelCount) {
        if (audioTrack != null) {
            // stop() throws IllegalStateException on an uninitialized track, so only an
            // initialized one is stopped; both kinds are then released.
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop();
            }
            audioTrack.release();
            audioTrack = null;
        }

        // Any count other than 2 gets mono; for example both 1 and 6 channels give
        // CHANNEL_OUT_MONO.
        int channelConfig = (channelCount == 2)
                ? AudioFormat.CHANNEL_OUT_STEREO
                : AudioFormat.CHANNEL_OUT_MONO;

        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // The smallest buffer the device allows for this rate and layout; for unsupported
        // parameters this is a negative error code, which makes the track creation below fail.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        try {
            // The Builder path with setPerformanceMode needs API 26; older devices use the
            // stream-type constructor with the same format and buffer size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();

                AudioFormat format = new AudioFormat.Builder()
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelConfig)
                        .build();

                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(attributes)
                        .setAudioFormat(format)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(bufferSize)
                        .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                        .build();

            } else {
                audioTrack = new AudioTrack(
                        AudioManager.STREAM_MUSIC,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        bufferSize,
                        AudioTrack.MODE_STREAM
                );
            }
        } catch (IllegalArgumentException e) {
            // On failure audioTrack stays null, since the old track was already released, so play
            // and write then do nothing.
            Log.e("AAudioPlay", "createAudioTrack error:", e);
        }
    }
}
