// Stand-in for the Opus codec that the SDK ships renamed as android.media.video.opus (a Java Opus
// port, not served on Maven Central): only the members this project calls. It does not compress:
// its "packets" are the 16-bit PCM itself, passed through unchanged.
package android.media.video.opus;

public class OpusPacketInfo {
    /**
     * Samples per channel in a packet.
     */
    public static int getNumSamples(OpusDecoder decoder, byte[] packet, int offset, int len) {
        // Counts from len alone, while Opus reads the packet header.
        return len / (decoder.channels * 2);
    }
}
