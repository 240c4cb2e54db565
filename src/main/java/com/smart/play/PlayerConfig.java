/*
 * Holds process-wide playback settings in static fields shared by every player: timeouts, buffer
 * duration, frame limits, stat counters and the noVideo and paused flags. It also checks whether a
 * stream type code is in a fixed set and whether such a stream's first entry has a host and a
 * positive port.
 */
package com.smart.play;

import android.text.TextUtils;

import com.garritor.SdkUtils;
import com.smart.base.PlayInfo2;

public final class PlayerConfig extends SdkUtils{
    private static int frameLimit = 3;
    private static int maxFrameCount = 50;

    private static int timeoutMillis = 15*1000;

    private static long bufferDuration = 3*1000000;
    private static long lastVideoTime = -1;
    /**
     * Set in milliseconds, 30000 by default, and public, so it can also be written directly.
     * HardPlayer's watchdog reads it.
     */
    public static long noVideoTimeout = 15*1000*2;

    private static long timeoutFrame = 4000;

    /**
     * Volatile because it is written and read from different threads, for example the decoder
     * callback and the handler thread for noVideo.
     */
    private static volatile boolean paused = false;
    private static boolean flagS = false;

    private static volatile boolean noVideo = false;

    private static int statLimit = 0;
    private static int statCount = 0;
    private static int statMax = 0;

    public static boolean flagO = false;

    public static int retryCount = 3;

    public static void setNoVideoTimeoutSeconds(long seconds){
        // Converts seconds to milliseconds: 20 gives 20000.
        noVideoTimeout = seconds*1000;
    }

    public static void setLastVideoTime(long nanoTime) {
        PlayerConfig.lastVideoTime = nanoTime;
    }

    public static void setBufferDuration(long duration) {
        PlayerConfig.bufferDuration = duration;
    }

    public static void setStatLimit(int limit) {
        statLimit = limit;
    }

    public static long getNoVideoTimeout() {
        return noVideoTimeout;
    }

    public static long getTimeoutFrame() {
        return timeoutFrame;
    }

    public static long getLastVideoTime() {
        return PlayerConfig.lastVideoTime;
    }

    public static long getBufferDuration() {
        return PlayerConfig.bufferDuration;
    }

    public static int getFrameLimit() {
        return frameLimit;
    }

    public static int getMaxFrameCount() {
        return PlayerConfig.maxFrameCount;
    }

    public static int getStatCount() {
        return statCount;
    }

    public static int getStatLimit() {
        return statLimit;
    }

    public static int getStatMax() {
        return statMax;
    }

    public static boolean isNoVideo() {
        return PlayerConfig.noVideo;
    }

    public static boolean isFlagO() {
        return flagO;
    }

    public static boolean isFlagS() {
        return flagS;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isStreamAvailable(int type, PlayInfo2 playInfo){
        // Returns true only when playInfo is present, the type is a special code and the first
        // stream has a non-empty host and a port above zero. An exception from getStreams results
        // in false.
        boolean result = false;
        String typeStr = String.valueOf(type);
        if(playInfo != null && !TextUtils.isEmpty(typeStr)) {
            if (PlayerConfig.isSpecialCode(type)) {
                PlayInfo2.StreamInfo[] streams = null;
                try {
                    streams = playInfo.getStreams();
                    if (streams != null && streams.length > 0) {
                        if (streams[0] != null && !TextUtils.isEmpty(streams[0].host) && streams[0].port > 0) {
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isSpecialCode(int type){
        return isSpecialCodeString(String.valueOf(type));
    }

    public static void setAutoRotation(boolean autoRotation) {
        flagS = autoRotation;
    }

    public static void setNoVideo(boolean close) {
        PlayerConfig.noVideo = close;
    }


    public static void setEnable(boolean enable) {
    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static void setPaused(boolean pause){
        PlayerConfig.paused = pause;
    }
    
    public static void setStatCount(int losePercent) {
        // Any change of value sets paused. Writing the same value leaves paused as it is, and
        // nothing here ever clears it. For example, going from 0 to 5 sets paused.
        if(statCount != losePercent){
            PlayerConfig.setPaused(true);
        }
        statCount = losePercent;
    }

    public static void setStatMax(int losePercent) {
        // Same rule as setStatCount: a new value sets paused.
        if(statMax != losePercent){
            PlayerConfig.setPaused(true);
        }
        statMax = losePercent;
    }

    public static boolean isSpecialCodeString(String type){
        // Matches the prefix "309" or exactly one of three codes. For example, "309" and "3091234"
        // both match, but "130900" does not.
        return type.startsWith("309")
                || type.equals("60510005")
                || type.equals("60510006")
                || type.equals("511000");
    }
}
