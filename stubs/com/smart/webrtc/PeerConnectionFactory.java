// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

import android.content.Context;

/**
 * Process-wide set-up of the engine.
 */
public class PeerConnectionFactory {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
