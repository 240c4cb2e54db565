// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

/**
 * Decode counters the stats read and reset: frames decoded and the time they took.
 */
public class VideoDecoderWrapper {
    public static int sDecodeNum;
    public static int sDecodeTimeMs;
}
