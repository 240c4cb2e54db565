// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

/**
 * An ICE candidate.
 */
public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
