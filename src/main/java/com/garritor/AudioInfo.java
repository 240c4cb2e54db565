/*
 * The defaults give 16 kHz stereo; AVCapture reads sampleRate and channelCount to size its 20 ms
 * blocks.
 */
package com.garritor;

/**
 * Settings of a microphone capture for the cloud phone (16-bit PCM).
 */
public class AudioInfo {
    public int bitRate = 96000;
    public int sampleRate = 16000;
    public int channelCount = 2;
    public boolean isSaveAudioData = false;
}
