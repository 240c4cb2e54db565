// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

public interface VideoDecoder {

    /**
     * Told about each decoded frame and the decoder in use (status 0 when it started).
     */
    interface ClientCallback {
        void onDecodedFrame();

        void onDecodedNotify(int status, String decoderName);
    }
}
