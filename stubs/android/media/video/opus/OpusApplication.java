// Stand-in for the Opus codec that the SDK ships renamed as android.media.video.opus (a Java Opus
// port, not served on Maven Central): only the members this project calls. It does not compress:
// its "packets" are the 16-bit PCM itself, passed through unchanged.
package android.media.video.opus;

public enum OpusApplication {
    OPUS_APPLICATION_VOIP
}
