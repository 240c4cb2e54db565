// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine: it
// keeps what it is given, never answers an offer and never connects, so ICE stays "new".
package com.smart.webrtc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeerConnection {

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(String state);

        void onLocalDescription(String sdp);
    }

    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private String remoteDescription;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private Object videoSink;

    public PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized void setRemoteDescription(String sdp) {
        remoteDescription = sdp;
    }

    public synchronized void addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
    }

    public synchronized void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public synchronized void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public synchronized void setVideoSink(Object sink) {
        videoSink = sink;
    }

    /**
     * The connection's state as a stats JSON object.
     */
    public synchronized String getStats() {
        try {
            JSONObject stats = new JSONObject();
            stats.put("iceConnectionState", "new");
            stats.put("remoteCandidates", remoteCandidates.size());
            stats.put("hasRemoteDescription", remoteDescription != null);
            stats.put("audioEnabled", audioEnabled);
            stats.put("videoEnabled", videoEnabled);
            return stats.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public synchronized void close() {
        if (observer != null) {
            observer.onIceConnectionChange("closed");
        }
    }

    public synchronized void dispose() {
        remoteCandidates.clear();
        remoteDescription = null;
        videoSink = null;
    }
}
