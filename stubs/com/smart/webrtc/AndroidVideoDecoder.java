// Stand-in for the SDK's renamed WebRTC (com.smart.webrtc, a build of org.webrtc that needs its
// native library, not served): only the members this project calls. It has no media engine.
package com.smart.webrtc;

/**
 * The hardware video decoder of the engine; the flag turns on its evaluation log.
 */
public class AndroidVideoDecoder {
    public static boolean sAllowPrintEvaLog;
}
