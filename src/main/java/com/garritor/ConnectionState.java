/*
 * Holds a connection's status, retry count, error code and playback step flags as volatile ints,
 * so a value written on one thread is seen by reads on other threads. Each setter stores its
 * argument as given with no range check, and there are no compound updates, so a read-then-set
 * done by a caller is not atomic.
 */
package com.garritor;

public class ConnectionState {

    private volatile int status = 0;
    private volatile int retries = 0;
    private volatile int errorCode = 0;
    private volatile int pauseState = 0;
    private volatile int resumeState = 0;
    private volatile int stopState = 0;
    private volatile int releaseState = 0;
    private volatile int playMode = 0;

    /**
     * 1 while paused, 2 once resumed.
     */
    public void setPauseState(int state) {
        this.pauseState = state;
    }

    public int getPauseState() {
        return pauseState;
    }

    public void setResumeState(int state) {
        this.resumeState = state;
    }

    public void setStopState(int state) {
        this.stopState = state;
    }

    public void setReleaseState(int state) {
        this.releaseState = state;
    }

    /**
     * 1 when the play may not reconnect once its session has timed out.
     */
    public int getPlayMode() {
        return playMode;
    }

    public void setRetries(int val){
        this.retries = val;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getStatus(){
        return this.status;
    }

    public int getRetries(){
        return this.retries;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Clears only status, retries and errorCode; the pause, resume, stop, release and play-mode
     * fields keep their values across a reset.
     */
    public void reset() {
        status = 0;
        retries = 0;
        errorCode = 0;
    }

    public void onSample(int sample){

    }

    public void onEvent(int event){

    }

}
