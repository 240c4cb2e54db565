/*
 * Adds nothing to SdkDisplay apart from the listener type for rotation and no-video events.
 */
package com.smart.play;

/**
 * Display of the software decoder.
 */
public class SdkViewDisplay extends SdkDisplay {

    /**
     * Told when the software decoder sees the stream rotate, or no video for a while.
     */
    public interface OnScreenRotationChangedListener {
        void onPhoneRotation(int rotation);

        void onNoVideoTimeout(int minute);
    }
}
