/*
 * Collects per-session receive statistics pushed in through setters and turns them into derived
 * figures: a bit rate from successive byte counts, a loss-based network state, a size-and-fps
 * string and a JSON summary. Most setters only store a value. setBytesReceived is the only one
 * that keeps state between calls, and the JSON reads whatever was last set.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebRTC receive statistics of a play session; the bit rate comes from the bytes received
 * between two samples.
 */
public class PlayStats {
    private long bytesReceived;
    /**
     * -1 marks that no sample has been taken yet, so the first setBytesReceived call only records
     * a baseline and leaves bitRate at 0.
     */
    private long lastBytesReceived = -1;
    private long lastBytesTime;
    private int bitRate;
    private long upRate;
    private int fps;
    private int rtt;
    private int delayTime;
    private long lastDelayTime;
    private int decodeTime;
    private long packetsLost;
    private long videoPacketsReceived;
    private long audioPacketsReceived;
    private long framesReceived;
    private long framesDropped;
    private int frameWidth;
    private int frameHeight;
    private double jitterBufferDelay;
    private long lastPacketReceivedTime;

    public void setBytesReceived(long bytes) {
        long now = System.currentTimeMillis();
        // The rate needs an earlier sample and a strictly later clock reading; this also avoids a
        // division by zero when two calls land in the same millisecond.
        if (lastBytesReceived >= 0 && now > lastBytesTime) {
            // Bits divided by milliseconds gives kilobits per second: 250,000 more bytes over
            // 1,000 ms gives 250000 * 8 / 1000 = 2000.
            bitRate = (int) ((bytes - lastBytesReceived) * 8 / (now - lastBytesTime));
        }
        lastBytesReceived = bytes;
        lastBytesTime = now;
        bytesReceived = bytes;
    }

    /**
     * Kilobits per second.
     */
    public int getBitRate() {
        return bitRate;
    }

    public void setUpRate(long upRate) {
        this.upRate = upRate;
    }

    public long getUpRate() {
        return upRate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public int getRtt() {
        return rtt;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setLastDelayTime(long lastDelayTime) {
        this.lastDelayTime = lastDelayTime;
    }

    public void setDecodeTime(int decodeTime) {
        this.decodeTime = decodeTime;
    }

    public int getDecodeTime() {
        return decodeTime;
    }

    public void setPacketsLost(long packetsLost) {
        this.packetsLost = packetsLost;
    }

    public long getPacketLost() {
        return packetsLost;
    }

    public void setVideoPacketsReceived(long packets) {
        this.videoPacketsReceived = packets;
    }

    public void setAudioPacketsReceived(long packets) {
        this.audioPacketsReceived = packets;
    }

    public void setFramesReceived(long frames) {
        this.framesReceived = frames;
    }

    public void setFramesDropped(long frames) {
        this.framesDropped = frames;
    }

    public void setFrameWidth(int width) {
        this.frameWidth = width;
    }

    public void setFrameHeight(int height) {
        this.frameHeight = height;
    }

    public void setJitterBufferDelay(double delay) {
        this.jitterBufferDelay = delay;
    }

    public void setLastPacketReceivedTime(long time) {
        this.lastPacketReceivedTime = time;
    }

    /**
     * 0 good, 1 lossy (over 2% of video packets lost), 2 bad (over 10%).
     */
    public int getNetState() {
        // Loss is taken over lost plus received video packets, and with nothing counted yet the
        // state is 0. For example, 5 lost and 95 received gives 0.05, which is above 0.02 but not
        // above 0.10, so the state is 1.
        long total = videoPacketsReceived + packetsLost;
        if (total <= 0) {
            return 0;
        }
        double loss = packetsLost * 1.0 / total;
        return loss > 0.10 ? 2 : (loss > 0.02 ? 1 : 0);
    }

    public String getDecoderInfo() {
        return frameWidth + "x" + frameHeight + "@" + fps;
    }

    /**
     * The figures as the JSON the listener's onInfo gets (delayTime in ms).
     */
    public String buildNetInfo(double decodeTimeMs, double jitterDelayMs) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", frameWidth);
            json.put("height", frameHeight);
            json.put("fps", fps);
            json.put("bitrate", bitRate);
            json.put("upRate", upRate);
            // The delayTime written here is half the round-trip time, not the delayTime field set
            // by setDelayTime.
            json.put("delayTime", rtt / 2);
            json.put("packetsLost", packetsLost);
            json.put("framesReceived", framesReceived);
            json.put("framesDropped", framesDropped);
            // The decode time and jitter delay come from the arguments, not from the stored
            // decodeTime and jitterBufferDelay fields.
            json.put("frameDecodeTime", decodeTimeMs);
            json.put("jitterBufferDelay", jitterDelayMs);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
