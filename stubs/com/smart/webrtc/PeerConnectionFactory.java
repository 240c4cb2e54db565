// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

import android.content.Context;

/**
 * Process-wide set-up of the engine; without an engine there is nothing to set up.
 */
public class PeerConnectionFactory {
    public static void initialize(Context context) {
    }
}
