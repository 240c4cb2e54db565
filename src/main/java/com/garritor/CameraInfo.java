/*
 * Plain settings with public defaults of 1280x720 at 15 fps, 1500 kbps and the front camera;
 * AVCapture uses isFacingFront to pick the type it reports.
 */
package com.garritor;

/**
 * Settings of a camera capture for the cloud phone (video size in pixels, bitrate in kbps).
 */
public class CameraInfo {
    public int width = 1280;
    public int height = 720;
    public int bitrate = 1500;
    public int fps = 15;
    public int iFrameInterval = 1;
    public int repeatPreviousFrameAfter = 3333;
    public boolean isFacingFront = true;
    public boolean isSaveVideoData = false;
}
