/*
 * Serializable default capture settings. CaptureManager copies them field by field into camera and
 * audio stream settings, and request values may then override width, height or sample rate.
 */
package com.garritor;

import java.io.Serializable;

public class MediaConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public int width = 1280;
    public int height = 720;
    public int  videoBitrate = 1500;
    public int fps  = 15;
    public int iFrameInterval = 1;
    public int repeatPreviousFrameAfter = 3333;
    public boolean isSaveVideoData = false;

    public int audioBitrate = 96000;
    public int sampleRate = 8000;
    public int channelCount = 2;
    public boolean isSaveAudioData = false;

}
