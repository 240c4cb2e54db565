// Stand-in for the Huawei Cloud Phone SDK (com.huawei.cloudphone, vendor AAR, not served on Maven Central): only the
// members this project calls. A device and its stream are not rebuilt.
package com.huawei.cloudphone.jniwrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * The native Opus decoder's Java face. The codec is not rebuilt: decoders are handed out and destroyed, and
 * decoding answers {@link #OPUS_UNIMPLEMENTED} (a negative result, which callers treat as a failed packet).
 */
public class OpusJNIWrapper {
    public static final int OPUS_BAD_ARG = -1;
    public static final int OPUS_UNIMPLEMENTED = -5;

    private static final Set<Long> decoders = new HashSet<>();
    private static long nextHandle = 1;

    public static synchronized long createOpusDecoder() {
        long handle = nextHandle++;
        decoders.add(handle);
        return handle;
    }

    public static synchronized void destroyOpusDecoder(long handle) {
        decoders.remove(handle);
    }

    /** Returns the number of samples decoded into {@code output}, or a negative error. */
    public static synchronized int opusDecode(long handle, byte[] input, int inputLength, short[] output, int outputSize) {
        return decoders.contains(handle) ? OPUS_UNIMPLEMENTED : OPUS_BAD_ARG;
    }
}
