// Stand-in for the Opus codec that the SDK ships renamed as android.media.video.opus (a Java Opus
// port, not served on Maven Central): only the members this project calls. It does not compress:
// its "packets" are the 16-bit PCM itself, passed through unchanged.
package android.media.video.opus;

public class OpusEncoder {
    private final int channels;

    /**
     * Accepts any sample rate, while Opus allows only 8, 12, 16, 24 or 48 kHz.
     */
    public OpusEncoder(int sampleRate, int channels, OpusApplication application) {
        this.channels = channels;
    }

    /**
     * Copies frameSize samples per channel of 16-bit PCM into out; returns the bytes written.
     */
    public int encode(byte[] in, int inOffset, int frameSize, byte[] out, int outOffset, int maxBytes) {
        int n = Math.min(Math.min(frameSize * channels * 2, in.length - inOffset), Math.min(maxBytes, out.length - outOffset));
        System.arraycopy(in, inOffset, out, outOffset, n);
        return n;
    }
}
