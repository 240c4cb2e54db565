/*
 * Single callback carrying a decoder error code and its message.
 */
package com.smart.play;

/**
 * Hardware decoder failures of a player.
 */
public interface HardDecodeErrorListener {
    void onHardDecodeError(int errCode, String errMsg);
}
