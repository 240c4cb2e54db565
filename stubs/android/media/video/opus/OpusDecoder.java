// Stand-in for the Opus codec that the SDK ships renamed as android.media.video.opus (a Java Opus
// port, not served on Maven Central): only the members this project calls. It does not compress:
// its "packets" are the 16-bit PCM itself, passed through unchanged.
package android.media.video.opus;

public class OpusDecoder {
    final int channels;

    /**
     * Accepts any sample rate, while Opus allows only 8, 12, 16, 24 or 48 kHz.
     */
    public OpusDecoder(int sampleRate, int channels) {
        this.channels = channels;
    }

    /**
     * Copies the packet's PCM into out, at most frameSize samples per channel; returns the samples
     * per channel written.
     */
    public int decode(byte[] in, int inOffset, int len, byte[] out, int outOffset, int frameSize, boolean decodeFec) {
        int n = Math.min(Math.min(len, frameSize * channels * 2), out.length - outOffset);
        System.arraycopy(in, inOffset, out, outOffset, n);
        return n / (channels * 2);
    }
}
