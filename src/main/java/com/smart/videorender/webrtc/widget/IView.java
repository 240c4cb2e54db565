/*
 * One method, which gets a touch that is already scaled and whether the view is taller than it is
 * wide.
 */
package com.smart.videorender.webrtc.widget;

import android.view.MotionEvent;

/**
 * Takes the touches of a video view, in stream coordinates.
 */
public interface IView {
    void onTouchEvent(MotionEvent event, boolean isPortrait);
}
