/*
 * initGlobal sets up the engine for the whole process with the Application, and each client builds
 * its own PeerConnection with itself as observer. Server data comes in through setRemoteSdp and
 * addIceCandidate. The answer SDP, the candidates and the ICE state go back out through the
 * callback, either as notify keys or through onIceCandidate. Stats are fetched only when
 * requestStats is called.
 */
package com.garritor;

import android.app.Application;

import com.smart.videorender.webrtc.drawer.SurfaceViewRenderer;
import com.smart.webrtc.IceCandidate;
import com.smart.webrtc.PeerConnection;
import com.smart.webrtc.PeerConnectionFactory;
import com.smart.webrtc.VideoDecoder;

/**
 * A WebRTC connection of a play session on the WebRTC engine: takes the server's SDP and ICE
 * candidates, renders into the view and reports its events to the data source.
 */
public class WebrtcClient implements PeerConnection.Observer {
    private final WebrtcCallback callback;
    private final PeerConnection peerConnection;
    private VideoDecoder.ClientCallback decoderCallback;

    public WebrtcClient(WebrtcCallback callback) {
        this.callback = callback;
        // Passes this as the observer, so the connection's events reach onIceCandidate,
        // onIceConnectionChange and onLocalDescription below.
        this.peerConnection = new PeerConnection(this);
    }

    public static void initGlobal(Application application) {
        PeerConnectionFactory.initialize(application);
    }

    public void init(Application application, VideoDecoder.ClientCallback decoderCallback) {
        this.decoderCallback = decoderCallback;
    }

    public void setRenderer(SurfaceViewRenderer renderer) {
        peerConnection.setVideoSink(renderer);
    }

    public void setAudioEnabled(boolean enabled) {
        peerConnection.setAudioEnabled(enabled);
    }

    /**
     * Sets audio and video independently, e.g. (true, false) keeps sound on and turns video off.
     */
    public void setMediaEnabled(boolean audio, boolean video) {
        peerConnection.setAudioEnabled(audio);
        peerConnection.setVideoEnabled(video);
    }

    public void addIceCandidate(IceCandidate candidate) {
        peerConnection.addIceCandidate(candidate);
    }

    public void setRemoteSdp(String sdp) {
        peerConnection.setRemoteDescription(sdp);
    }

    public void requestStats() {
        // Stats are fetched on the caller's thread and sent under the key "RTCStats".
        callback.notify("RTCStats", peerConnection.getStats());
    }

    /**
     * close alone leaves the connection object in place; true also disposes it, and since the
     * field is final the client cannot be used afterwards.
     */
    public void release(boolean dispose) {
        peerConnection.close();
        if (dispose) {
            peerConnection.dispose();
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        callback.onIceCandidate(candidate);
    }

    @Override
    public void onIceConnectionChange(String state) {
        callback.notify("iceConnectState", state);
    }

    @Override
    public void onLocalDescription(String sdp) {
        callback.notify("answerSdp", sdp);
    }
}
