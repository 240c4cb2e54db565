package com.smart.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.smart.log.SmartLog;

/**
 * Plays the data source's decoded audio (16-bit PCM) on an AudioTrack, on its own thread.
 */
public class AudioRender {
    private int id;
    private DataSource dataSource;
    private AudioTrack audioTrack;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean paused;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Starts playing as soon as the source is set.
     */
    public synchronized void setDataSource(DataSource source) {
        this.dataSource = source;
        if (source == null || running) {
            return;
        }
        StreamFormat format = source.getAudioFormat();
        int sampleRate = format != null && format.sampleRate > 0 ? format.sampleRate : 48000;
        int channelMask = format != null && format.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minSize, 4096) * 2, AudioTrack.MODE_STREAM);
        audioTrack.play();
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DecoderInputBuffer buffer = new DecoderInputBuffer(null);
                while (running) {
                    DataSource ds = dataSource;
                    if (paused || ds == null || ds.popAudioFrame(buffer, 0) <= 0 || !buffer.haveData()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    AudioTrack track = audioTrack;
                    if (track != null) {
                        track.write(buffer.data, 0, buffer.data.length);
                    }
                    buffer.reset();
                }
            }
        }, "AudioRender_" + id);
        thread.start();
        SmartLog.i("AudioRender", "id:" + id + ", start " + sampleRate + "Hz");
    }

    public void pause() {
        paused = true;
        if (audioTrack != null) {
            audioTrack.pause();
        }
    }

    public void resume() {
        paused = false;
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }

    public synchronized void release() {
        stop();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        dataSource = null;
    }
}
