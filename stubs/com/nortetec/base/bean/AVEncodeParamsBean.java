// Stand-in for the Nortetec play SDK base (com.nortetec.base, vendor AAR, not served on Maven Central): only the
// members this project calls.
package com.nortetec.base.bean;

/** Encoder settings for the audio and video sent up to the cloud phone. */
public class AVEncodeParamsBean {
    public int audioBitrate;
    public int sampleRate;
    public int channelCount;
    public int audioSource;
    public boolean isSaveAudioData;
    public int width;
    public int height;
    public int videoBitrate;
    public int fps;
    public int iFrameInterval;
    public long repeatPreviousFrameAfter;
    public boolean isSaveVideoData;
}
