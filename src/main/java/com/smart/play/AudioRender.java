/*
 * setDataSource creates the track and starts a thread that polls the source for audio frames and
 * writes them to the track until stop. pause and resume only gate that loop and the track's play
 * state; stop ends the thread and frees the track, after which setDataSource can start playback
 * again.
 */
package com.smart.play;

import com.garritor.DefaultAudioTrackPlayer;
import com.smart.log.SmartLog;

import java.nio.ByteBuffer;

/**
 * Plays the data source's decoded audio (16-bit PCM) on the SDK's AudioTrack player, on its own thread.
 */
public class AudioRender {
    private int id;
    private DataSource dataSource;
    private DefaultAudioTrackPlayer player;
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
        // A second call while running only swaps the source; the worker reads dataSource on every
        // pass, so no new track or thread is made.
        if (source == null || running) {
            return;
        }
        StreamFormat format = source.getAudioFormat();
        // A missing format or a non-positive rate falls back to 48000 Hz; only channelCount 1
        // gives mono, and any other value gives stereo.
        int sampleRate = format != null && format.sampleRate > 0 ? format.sampleRate : 48000;
        player = new DefaultAudioTrackPlayer();
        player.createTrack(sampleRate, format != null && format.channelCount == 1 ? 1 : 2);
        player.play();
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A single buffer is reused for every frame and cleared after each write.
                DecoderInputBuffer buffer = new DecoderInputBuffer(null);
                while (running) {
                    DataSource ds = dataSource;
                    // The idle cases (paused, no source, no frame, empty frame) sleep 10 ms rather
                    // than loop without pause.
                    if (paused || ds == null || ds.popAudioFrame(buffer, 0) <= 0 || !buffer.haveData()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    // Read into a local because stop can set player to null from another thread
                    // between the check and the write.
                    DefaultAudioTrackPlayer out = player;
                    if (out != null) {
                        out.write(ByteBuffer.wrap(buffer.data));
                    }
                    buffer.reset();
                }
            }
        }, "AudioRender_" + id);
        thread.start();
        SmartLog.i("AudioRender", "id:" + id + ", start " + sampleRate + "Hz");
    }

    /**
     * Frames stop being pulled, but the track itself is not paused here.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (player != null) {
            player.play();
        }
    }

    /**
     * Clears running before interrupting, so the loop ends even when the interrupt arrives outside
     * a sleep.
     */
    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public synchronized void release() {
        stop();
        dataSource = null;
    }
}
