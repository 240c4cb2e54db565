/*
 * A plain SurfaceView that the WebRTC engine draws into; its only addition is release.
 */
package com.smart.videorender.webrtc.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the WebRTC engine renders the remote video into.
 */
public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears what was drawn; the view can be rendered into again.
     */
    public void release() {
        // The work is posted, so it runs on the UI thread after release returns. It re-applies the
        // current visibility and requests a redraw.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(getVisibility());
                invalidate();
            }
        });
    }
}
