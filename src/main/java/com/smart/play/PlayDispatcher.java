/*
 * Each handler writes one info line under the PlayDispatcher tag; onVideoLevel also stores the
 * size, frame rate and bitrate in the static InstanceInfo.
 */
package com.smart.play;

import com.garritor.InstanceInfo;
import com.smart.log.SmartLog;

/**
 * Records the play events that no capture or listener took: the stream's video level goes to
 * InstanceInfo, the others to the log.
 */
public class PlayDispatcher {
    private static final String TAG = "PlayDispatcher";

    public void onAnswer(int code) {
        SmartLog.i(TAG, "answer " + code);
    }

    public void onAudio(int type, int state, int sampleRate) {
        SmartLog.i(TAG, "audio type=" + type + ",state=" + state + ",sampleRate=" + sampleRate);
    }

    public void onVideo(int type, int state, int width, int height) {
        SmartLog.i(TAG, "video type=" + type + ",state=" + state + ",size=" + width + "x" + height);
    }

    public void onVideoLevel(int rotation, int fps, int bitrate, int width, int height) {
        // Only width, height, fps and bitrate are stored; the rotation goes to the log alone.
        InstanceInfo.setVideoWidth(width);
        InstanceInfo.setVideoHeight(height);
        InstanceInfo.setFps(fps);
        InstanceInfo.setBitrate(bitrate);
        SmartLog.i(TAG, "video level rotation=" + rotation + ",fps=" + fps + ",bitrate=" + bitrate + ",size=" + width + "x" + height);
    }
}
