/*
 * Collects playback metrics for one stream. Setters take raw totals and timestamps, and the update
 * methods keep the previous sample and derive deltas from it: bitrate in bytes per second, frame
 * duration and loss rate per interval. Results depend on call order. updateBitrateBytes uses
 * whatever setReceivedBytes stored last. getLossRate uses the deltas left by updateReceivedDelta
 * and updatePacketsLost. toString and toJsonWithDecodeTimes report the same fields as JSON, and
 * the second adds two decode timings.
 */
package com.garritor;

import android.util.Log;

import com.smart.webrtc.AndroidVideoDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceStats {
    private int frameRate;
    private int bitrateBytes;
    private int fps;
    private int netDelay;
    private int width;
    private int height;
    private int delayTime;
    private long lastDelayTime;
    private long frameDuration;
    private long lastTimestamp;
    private long lastBitrateTimestamp;
    private long lastBitrateBytes;
    private long packetsLostSnapshot;
    private long receivedBytes;
    private long lastReceivedCount;     // 总包数
    private long receivedDelta;         // 包数变化量
    private long packetsLost;           // 丢包计数
    private long lostDelta;              // 丢包变化量
    private double packetLossRate = 0;
    private double jitterBufferDelay = 0;

    public void setJitterBufferDelay(double jitterBufferDelay) {
        this.jitterBufferDelay = jitterBufferDelay;
    }

    public PerformanceStats() {
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public void setFps(int fps) {
        this.fps=fps;
    }
    public int getFps() {
        return this.fps;
    }

    public int getHeight() {
        return this.height;
    }

    public double getJitterBufferDelay() {
        return this.jitterBufferDelay;
    }

    public void onFrameTimestamp(long frameTimestamp) {
    }

    /**
     * lostDelta is the growth since the previous total: totals of 10 then 14 give 4.
     */
    public void updatePacketsLost(long lost) {
        this.lostDelta = lost - this.packetsLost;
        this.packetsLost = lost;
    }

    /**
     * This clears lostDelta, so each sampling round must call updatePacketsLost after this method.
     * In the other order, getLossRate sees zero loss.
     */
    public void updateReceivedDelta(long totalReceived) {
        this.receivedDelta = totalReceived - this.lastReceivedCount;
        this.lostDelta = 0;
        this.lastReceivedCount = totalReceived;
    }

    public void onPacketTimestamp(long ptimestamp) {
    }

    public void setReceivedBytes(long recv) {
        this.receivedBytes = recv;
    }

    public long getPacketsLost() {
        return this.packetsLost;
    }

    public long getLastReceivedCount() {
        return this.lastReceivedCount;
    }

    public long getReceivedBytes() {
        return this.receivedBytes;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Cumulative lost over cumulative received, as a ratio rounded HALF_UP to two
            // decimals, not a percent. For example, 14 lost of 1100 received is 0.0127, which
            // rounds to 0.01. Zero received gives 0, which avoids the ArithmeticException that
            // BigDecimal throws when dividing by zero.
            packetLossRate = getLastReceivedCount() == 0 ? 0
                    : BigDecimal.valueOf(getPacketsLost())
                    .divide(
                            BigDecimal.valueOf(getLastReceivedCount()),
                            2, RoundingMode.HALF_UP)
                    .doubleValue();
            jsonObject.put("packetLossRate", packetLossRate);
            jsonObject.put("packetsLost", getPacketsLost());
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());
            // Bytes per second times 8, divided by 1000, gives kilobits per second, truncated by
            // integer division. For example, 250000 B/s becomes 2000.
            jsonObject.put("bitrate", getBitrate() * 8 / 1000);
            jsonObject.put("fps", getFps());
            jsonObject.put("netDelay", getNetDelay());
            jsonObject.put("lastDelayTime", getLastDelayTime());
            jsonObject.put("jitterBufferDelay", getJitterBufferDelay());
            // renderedFrameRate repeats the fps value.
            jsonObject.put("renderedFrameRate", getFps());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setFrameRate(int _framerate) {

        this.frameRate = _framerate;
    }

    public void updateBitrateBytes(long timestamp) {

        // The first call only records a baseline, and a timestamp that does not advance keeps the
        // previous rate. For example, 500000 bytes at 1000 and 750000 bytes at 2000 give (250000 ×
        // 1000) / 1000 = 250000, which is bytes per second when timestamps are in milliseconds.
        if (this.lastBitrateTimestamp > 0 && timestamp > this.lastBitrateTimestamp) {
            this.bitrateBytes = (int) ((this.receivedBytes - this.lastBitrateBytes) * 1000
                    / (timestamp - this.lastBitrateTimestamp));
        }
        this.lastBitrateTimestamp = timestamp;
        this.lastBitrateBytes = this.receivedBytes;
    }

    public int getNetDelay() {
        return this.netDelay;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDelayTime(int delayTime) {
        // Logging happens only when AndroidVideoDecoder.sAllowPrintEvaLog is true. The log shows
        // half the value, but the field stores it unhalved.
        if (com.smart.webrtc.AndroidVideoDecoder.sAllowPrintEvaLog) {
            Log.d("PerformanceBean", "evaData" + " delayTime = " + delayTime / 2);
        }
        this.delayTime = delayTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDelayTime() {
        return this.delayTime;
    }

    public int getBitrate() {
        // A negative rate, such as one caused by receivedBytes dropping between samples, is
        // clamped to 0 and stored that way.
        if (bitrateBytes < 0) this.bitrateBytes = 0;
        return this.bitrateBytes;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public void updateTimestamp(long ts) {
        // The first call only sets the baseline, and frameDuration is computed from the second
        // call on.
        if (this.lastTimestamp > 0) {
            this.frameDuration = ts - this.lastTimestamp;
        }
        this.lastTimestamp = ts;
    }

    public long getLastDelayTime() {
        return lastDelayTime;
    }

    public float getLossRate() {
        long total = receivedDelta + lostDelta;
        if (total == 0) {
            return 0f;
        }
        // Returns a percent of this interval's packets. For example, receivedDelta 100 and
        // lostDelta 4 give 4 / 104 × 100 ≈ 3.85.
        return (float) lostDelta / total * 100f;
    }

    public void setPacketsLostSnapshot(long packetsLostSnapshot) {
        this.packetsLostSnapshot = packetsLostSnapshot;
    }

    public void setLastDelayTime(long delayTime) {
        this.lastDelayTime = delayTime;
    }

    /**
     * Builds the same JSON as toString plus the two decode values. A NaN or infinite double makes
     * put throw, and the keys after it are left out.
     */
    public String toJsonWithDecodeTimes(double frameDecodeTime, double frameDecodeDelay) {
        JSONObject jsonObject = new JSONObject();
        try {
            packetLossRate = getLastReceivedCount() == 0 ? 0
                    : BigDecimal.valueOf(getPacketsLost())
                    .divide(
                            BigDecimal.valueOf(getLastReceivedCount()),
                            2, RoundingMode.HALF_UP)
                    .doubleValue();
            jsonObject.put("packetLossRate",packetLossRate);
            jsonObject.put("packetsLost", getPacketsLost());
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());
            jsonObject.put("bitrate", getBitrate() * 8 / 1000);
            jsonObject.put("fps", getFps());
            jsonObject.put("netDelay", getNetDelay());
            jsonObject.put("lastDelayTime", getLastDelayTime());
            jsonObject.put("jitterBufferDelay", getJitterBufferDelay());
            jsonObject.put("renderedFrameRate", getFps());
            jsonObject.put("frameDecodeTime", frameDecodeTime);
            jsonObject.put("frameDecodeDelay", frameDecodeDelay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
