/*
 * Without an IView, touches get SurfaceView's default handling. With one, each event is copied,
 * scaled from view pixels to the video size that PlayInfo holds, handed over, and then recycled.
 */
package com.smart.videorender.webrtc.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.smart.videorender.webrtc.PlayInfo;
import com.smart.videorender.webrtc.drawer.SurfaceViewRenderer;

/**
 * The WebRTC video view; touches are scaled from the view to the stream's size and handed to the
 * IView set.
 */
public class WebRtcViewRender extends SurfaceViewRenderer {
    private IView iTouch;

    public WebRtcViewRender(Context context) {
        super(context);
    }

    public WebRtcViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setITouch(IView iTouch) {
        this.iTouch = iTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IView touch = iTouch;
        if (touch == null) {
            return super.onTouchEvent(event);
        }
        PlayInfo info = PlayInfo.getInstance();
        // A copy is used so the event the system passes on is not changed. The IView must not keep
        // it, because it is recycled right after the call.
        MotionEvent scaled = MotionEvent.obtain(event);
        if (getWidth() > 0 && getHeight() > 0 && info.getVideoW() > 0 && info.getVideoH() > 0) {
            Matrix matrix = new Matrix();
            // A 1080x2340 view over a 720x1560 video scales by 2/3 in both directions, so a touch
            // at (540, 1170) becomes (360, 780). If any of the sizes is 0, the coordinates stay in
            // view pixels.
            matrix.setScale(info.getVideoW() * 1f / getWidth(), info.getVideoH() * 1f / getHeight());
            scaled.transform(matrix);
        }
        // The view counts as portrait only when it is strictly taller than wide; a square view
        // counts as landscape.
        touch.onTouchEvent(scaled, getWidth() < getHeight());
        scaled.recycle();
        return true;
    }
}
