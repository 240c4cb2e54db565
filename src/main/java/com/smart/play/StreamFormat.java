/*
 * Built only through its two factories, one for video and one for audio; each sets its own fields
 * and leaves the other kind's fields at 0. mimeType and the initialization list are fixed, while
 * the numeric fields stay writable.
 */
package com.smart.play;

import java.util.List;

/**
 * Format of an audio or video stream of the data source.
 */
public class StreamFormat {
    public final String mimeType;
    public int width;
    public int height;
    public float frameRate;
    public int channelCount;
    public int sampleRate;
    public int profile;
    /**
     * Holds the list that was passed in, not a copy, so later changes to that list show here.
     */
    public final List<byte[]> initializationData;

    /**
     * Private, so every format comes from createVideoFormat or createAudioFormat.
     */
    private StreamFormat(String mimeType, List<byte[]> initializationData) {
        this.mimeType = mimeType;
        this.initializationData = initializationData;
    }

    public static StreamFormat createVideoFormat(String mimeType, int width, int height, float frameRate, List<byte[]> initializationData) {
        StreamFormat format = new StreamFormat(mimeType, initializationData);
        format.width = width;
        format.height = height;
        format.frameRate = frameRate;
        return format;
    }

    public static StreamFormat createAudioFormat(String mimeType, int channelCount, int sampleRate, int profile, List<byte[]> initializationData) {
        StreamFormat format = new StreamFormat(mimeType, initializationData);
        format.channelCount = channelCount;
        format.sampleRate = sampleRate;
        format.profile = profile;
        return format;
    }
}
