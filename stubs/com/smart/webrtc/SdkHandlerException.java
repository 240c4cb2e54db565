// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

/**
 * Where errors of the WebRTC engine are reported.
 */
public class SdkHandlerException {
    public interface Handler {
        void onException(Exception exception, String message);
    }

    public static Handler sWebrtcException;
}
