/*
 * A process-wide holder of the video and view resolutions, each -1 until set, shared through one
 * lazily created instance.
 */
package com.smart.videorender.webrtc;

public class PlayInfo {

    private int videoW = -1;
    private int videoH = -1;
    private int viewW = -1;
    private int viewH = -1;

    public static PlayInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getVideoH() {
        return videoH;
    }

    public int getVideoW() {
        return videoW;
    }

    public int getViewH() {
        return viewH;
    }

    public int getViewW() {
        return viewW;
    }

    public void setVideoResolution(int width, int heigth) {
        videoW = width;
        videoH = heigth;
    }

    public void setViewResolution(int width, int heigth) {
        viewW = width;
        viewH = heigth;
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialization makes that
     * creation happen once.
     */
    private static class InstanceHolder {
        private final static PlayInfo INSTANCE = new PlayInfo();
    }

}
