/*
 * Holds one playback session's flags, times, error code, retry count and per-connection frame
 * stats in a single mutable object. Each getter returns its field and most setters assign it
 * directly. The exception is setErrCode, which turns any code other than -1 into an ended state
 * stamped with the current time.
 */
package com.garritor;

import android.util.Log;

/**
 * 公共状态封装类
 */
public class CommonStateHolder {

    private boolean enabled = true;
    private boolean muted = false;//是否静音
    private boolean paused = false;
    private boolean connecting = false;
    /**
     * Marked volatile, as is ended, so a write on one thread is seen by reads on other threads;
     * the other fields have no such guarantee.
     */
    private volatile boolean streaming = false;
    private volatile boolean ended = false;
    /**
     * -1 is the no-error value; setErrCode treats it as a reset.
     */
    private int errCode = -1;
    /**
     * -1 until set; setErrCode overwrites it with the time of the error.
     */
    private long startTime = -1;
    private long endTime = -1;
    /**
     * Created once, and getFrameStats hands out this same instance, so callers share its state.
     */
    private ConnectionState frameStats = new ConnectionState();
    private int retryTimes = 0;
    private boolean autoPlay = true;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public ConnectionState getFrameStats() {
        return frameStats;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isEnded() {
        return ended;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * Example: setErrCode(5) logs, stores 5, sets startTime to now and ended to true;
     * setErrCode(-1) only stores -1 and leaves ended and startTime as they were.
     */
    public void setErrCode(int errCode) {
        if (errCode != -1) {
            Log.d("CommonStates", "setErrCode errCode：" + errCode);
            this.errCode = errCode;
            this.setStartTime(System.currentTimeMillis());
            this.setEnded(true);
        }
        this.errCode = errCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setKeepAlive(boolean value) {
    }


    public void setMuted(boolean value) {
    }
}
