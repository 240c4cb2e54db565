package com.garritor;

/**
 * Close frame carrying a short close code and a text message, exposed through the CloseInfo
 * accessors; the code starts at 0 and the message at null until set.
 */
public class CloseFrame extends FrameBase implements CloseInfo {
    private short code;
    private String message;

    public CloseFrame() {
    }

    @Override
    public void setCode(short code) {
        this.code = code;
    }

    @Override
    public short getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
