/*
 * Plays incoming audio packets: onPacket lazily creates a DecoderChannel for the current
 * channelId, holding a native Opus decoder handle and a 48 kHz stereo 16-bit AudioTrack. It then
 * either decodes a 240-byte packet to PCM or writes a 1920-byte packet unchanged. setVolume and
 * destroy reach the same channel state through channelId in the decoders map. destroy frees the
 * decoder and track and sets decoders to null, so it must come after the last packet.
 */
package app.audio;

import app.dispatch.PacketListener;
import app.util.Logger;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.SparseArray;

import com.huawei.cloudphone.jniwrapper.OpusJNIWrapper;

import java.util.Arrays;

public class AudioPlayer implements PacketListener {
    private static final String TAG = "CasAudioPlayer";

    private static final int SAMPLE_RATE_48K = 48000;
    private static final int AUDIO_MAX_BITRATE = 192000;
    private static final int AUDIO_CHANNELID_USING = 1001;
    private static final float AUDIO_VOLUME_MAX = 1.0f;

    /**
     * Passed as the AudioTrack channel configuration, so output is stereo.
     */
    private static final int AUDIO_BIT_24 = AudioFormat.CHANNEL_OUT_STEREO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private static final int FIVE_FACTOR = 5;

    /**
     * Only packets of exactly this many bytes go through the Opus decoder; every other size except
     * 1920 is rejected with a log line.
     */
    private static final int ONE_PACKET_SIZE = 240;

    /**
     * Per-channel playback state: the AudioTrack, the native decoder handle (0 means none yet) and
     * the buffer size chosen when the track was built.
     */
    public class DecoderChannel {
        public int key;

        public AudioTrack track = null;
        public long decoderHandle = 0;

        public int sessionId = 1;
        public int maxBitrate = 0;
        public int bufferSize = 0;

        public DecoderChannel(int key) {
            this.key = key;
        }
    }

    public int channelId = AUDIO_CHANNELID_USING;

    public SparseArray<DecoderChannel> decoders = new SparseArray<DecoderChannel>(32);
    public int latencyMs = 700;
    public float volume = AUDIO_VOLUME_MAX;

    // set volume after audioTrackPlayer's creation
    public void setVolume(float volume) {
        // The volume is stored before the lookup, so a track created later picks it up when it is
        // built.
        this.volume = volume;
        if (decoders == null) {
            return;
        }
        DecoderChannel cs = decoders.get(channelId, null);
        if (cs == null) {
            return;
        }
        if (cs.track != null) {
            cs.track.setVolume(this.volume);
        }
    }

    // stop and release the player of the channel in use, then drop all channels
    public void destroy() {
        // Entries under other keys get neither a stop nor a decoder release; the clear below only
        // removes them.
        DecoderChannel cs = decoders.get(channelId, null);
        if (cs != null) {
            if (cs.track != null) {
                try {
                    cs.track.stop();
                } catch (IllegalStateException err) {
                    Logger.logError(TAG, "audioTrackPlayer failed to stop");
                }
            }
            // The decoder handle is freed also for a channel whose track creation failed.
            if (cs.decoderHandle != 0) {
                OpusJNIWrapper.destroyOpusDecoder(cs.decoderHandle);
                cs.decoderHandle = 0;
            }
            if (cs.track != null) {
                if (decoders != null && decoders.get(cs.key) != null) {
                    decoders.remove(cs.key);
                }
                cs.track.release();
                cs.track = null;
            }
        }
        // Once decoders is null, a later setVolume returns early.
        decoders.clear();
        decoders = null;
    }

    public AudioPlayer() {
        decoders.clear();
    }

    // realize PacketListener to receive audio data.
    @Override
    public void onPacket(byte[] packet) {
        short[] data = new short[packet.length / 2];
        for (int i = 0; i < data.length; i++) {
            int a = packet[i * 2] & 0xFF;
            int b = packet[i * 2 + 1] & 0xFF;
            data[i] = (short) (b << 8 | a);
        }

        byte[] bmsg = packet;
        if (packet.length <= 0) {
            return;
        }

        byte[] tmp = null;
        int userSize = bmsg.length;
        if (packet.length > bmsg.length) {
            userSize = bmsg.length;
        }
        tmp = new byte[userSize];
        System.arraycopy(bmsg, 0, tmp, 0, userSize);
        byte[] inputBuffer = tmp;

        // Channel state is created on the first packet and kept across later packets.
        int temp = channelId;
        DecoderChannel cs = decoders.get(temp, null);
        if (cs == null) {
            cs = new DecoderChannel(temp);
            decoders.put(temp, cs);
        }

        // create decoders and audioTrackPlayer
        if (cs.track == null) {
            int audioBitrate = SAMPLE_RATE_48K;
            // A handle left over from an earlier failed track creation is reused rather than
            // creating another.
            if (cs.decoderHandle == 0) {
                cs.decoderHandle = OpusJNIWrapper.createOpusDecoder();
            }
            cs.sessionId = 1;
            cs.bufferSize = 0;

            cs.maxBitrate = AUDIO_MAX_BITRATE;

            int minBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_48K, AUDIO_BIT_24, AUDIO_FORMAT);

            // Takes a fifth of 192000 and rounds it up to a whole multiple of minBufSize. If
            // minBufSize were 3840: 38400 / 3840 = 10, plus 1 gives 11, so the buffer is 42240.
            // The +1 adds a full block even when the division is exact.
            int bufferSize = (cs.maxBitrate / FIVE_FACTOR / minBufSize + 1) * minBufSize;
            if (cs.bufferSize < bufferSize) {
                cs.bufferSize = bufferSize;
            }
            try {
                cs.track = new AudioTrack(AudioManager.STREAM_MUSIC, audioBitrate, AUDIO_BIT_24, AUDIO_FORMAT,
                        cs.bufferSize, cs.sessionId);
                cs.track.setVolume(volume);
            } catch (IllegalArgumentException err) {
                // If construction throws, track stays null and the packet is skipped; creation is
                // tried again on the next packet.
                Logger.logError(TAG, "failed to new audioTrackPlayer");
            }
        }

        // start audioTrackPlayer
        if (cs.track != null) {
            try {
                // play is called on every packet, not only right after the track is created.
                cs.track.play();
            } catch (IllegalStateException err) {
                Logger.logError(TAG, "audioTrackPlayer failed to play");
            }
        }

        // decode
        if (cs.track != null) {
            byte[] bdata = new byte[userSize];
            System.arraycopy(tmp, 0, bdata, 0, userSize);

            if (userSize == ONE_PACKET_SIZE) {
                short[] sdata = new short[cs.bufferSize];
                // A negative result is an error; otherwise it is taken as the number of shorts to
                // write.
                int err = OpusJNIWrapper.opusDecode(cs.decoderHandle, bdata, userSize, sdata, cs.bufferSize * 2);
                if (err < 0) {
                    Logger.logError(TAG, "OPUS decode failuserSize : " + userSize + "inputBuffer : "
                            + Arrays.toString(inputBuffer) + "outputBuffer :" + Arrays.toString(sdata));
                } else {
                    // A non-blocking write returns without waiting for buffer space, so the
                    // receiving thread is not held here.
                    cs.track.write(sdata, 0, err, AudioTrack.WRITE_NON_BLOCKING);
                }
            } else if (userSize == 1920) {
                // raw PCM packet, written without decoding
                cs.track.write(bdata, 0, userSize, AudioTrack.WRITE_NON_BLOCKING);
            } else {
                Logger.logError(TAG, "audioTrackPlayer failed to write, invalid userSize.");
            }
        }
    }
}
