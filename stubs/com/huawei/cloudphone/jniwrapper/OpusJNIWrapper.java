// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.jniwrapper;

/**
 * The native Opus decoder's Java face. The codec is not rebuilt: decoders are handed out and destroyed, and
 * decoding answers {@link #OPUS_UNIMPLEMENTED} (a negative result, which callers treat as a failed packet).
 */
public class OpusJNIWrapper {
    public static final int OPUS_UNIMPLEMENTED = -5;

    private static long nextHandle = 1;

    public static synchronized long createOpusDecoder() {
        return nextHandle++;
    }

    public static void destroyOpusDecoder(long handle) {
    }

    /** Returns the number of samples decoded into {@code output}, or a negative error. */
    public static int opusDecode(long handle, byte[] input, int inputLength, short[] output, int outputSize) {
        return OPUS_UNIMPLEMENTED;
    }
}
