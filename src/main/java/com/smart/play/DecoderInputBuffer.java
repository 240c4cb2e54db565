/*
 * Mutable frame holder that is reused across reads: callers fill it, check haveData, then reset
 * it.
 */
package com.smart.play;

/**
 * One encoded (or, for audio, decoded) frame handed between a data source and a player.
 */
public class DecoderInputBuffer {
    public byte[] data;
    public long pts;
    public long dts;
    public long discardPts;
    public long discardDts;

    public DecoderInputBuffer(byte[] data) {
        this.data = data;
    }

    public boolean haveData() {
        // An empty array counts as no data, the same as null.
        return data != null && data.length > 0;
    }

    public void copyFrom(DecoderInputBuffer other) {
        // Shares the other buffer's array rather than copying its bytes.
        data = other.data;
        pts = other.pts;
        dts = other.dts;
        discardPts = other.discardPts;
        discardDts = other.discardDts;
    }

    public void reset() {
        data = null;
        pts = 0;
        dts = 0;
        discardPts = 0;
        discardDts = 0;
    }
}
