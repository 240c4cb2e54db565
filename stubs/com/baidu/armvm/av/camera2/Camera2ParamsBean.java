// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.av.camera2;

/** Camera capture and encoder settings. */
public class Camera2ParamsBean {
    public int width = 1280;
    public int height = 720;
    public int bitrate = 2000000;
    public int fps = 30;
    public int iFrameInterval = 1;
    public long repeatPreviousFrameAfter;
    public boolean isFacingFront = true;
    public boolean isSaveVideoData;
}
