/*
 * WebrtcClient calls notify for ICE state, stats and the answer SDP, and calls onIceCandidate for
 * each local candidate.
 */
package com.garritor;

import com.smart.webrtc.IceCandidate;

/**
 * Events of a WebrtcClient for its data source.
 */
public interface WebrtcCallback {
    /**
     * A keyed event: "iceConnectState", "RTCStats", "answerSdp", ...
     */
    void notify(String key, String data);

    void onIceCandidate(IceCandidate candidate);

    void onVideoResolutionChanged(int videoW, int videoH, int orientation);

    void onFirstFrameRendered();
}
