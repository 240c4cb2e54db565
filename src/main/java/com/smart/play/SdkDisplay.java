/*
 * Wraps a TcpVideoRender view that must be set through setSurfaceView first; without a view each
 * method returns without effect. The class tracks the last video size so touches can be mapped
 * from view pixels to stream pixels, and it installs a callback that forwards those touches and
 * renderer collection to a data source. release and detach remove that callback.
 */
package com.smart.play;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.Surface;

import com.garritor.TouchHandler;
import com.smart.videorender.ARender;
import com.smart.videorender.TcpVideoRender;

/**
 * Output of a player: the GL view the video is drawn in. Touches on the view are scaled to the
 * stream's size and sent to the data source set as key event handler.
 */
public class SdkDisplay {
    protected TcpVideoRender render;
    private int videoWidth;
    private int videoHeight;
    protected SdkViewDisplay.OnScreenRotationChangedListener rotationListener;

    public void setSurfaceView(TcpVideoRender render) {
        this.render = render;
    }

    /**
     * decodeType 2 (hardware) gives the view a renderer for the decoder's Surface.
     */
    public void init(int decodeType, int playerId) {
        // Any other decode type leaves the view uninitialized.
        if (render != null && decodeType == SdkPlayer.DECODE_TYPE_HARD) {
            render.init(playerId);
        }
    }

    /**
     * Removes the touch callback but keeps the renderer alive, unlike release(true).
     */
    public void detach(int playerId) {
        if (render != null) {
            render.setCallback(null);
        }
    }

    /**
     * Stores the size without telling the renderer, unlike isVideoSizeChanged.
     */
    public void resetVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Stores the size; true when it differs from the last one.
     */
    public boolean isVideoSizeChanged(int width, int height) {
        // The first call with 0x0 reports no change, since both fields start at 0; a later call
        // with 1280x720 reports true and passes the size to the renderer.
        boolean changed = width != videoWidth || height != videoHeight;
        videoWidth = width;
        videoHeight = height;
        if (changed && render != null && render.getRenderer() != null) {
            render.getRenderer().setVideoSize(width, height);
        }
        return changed;
    }

    public void setKeyEventHandler(final DataSource source) {
        if (render == null) {
            return;
        }
        // A null source only removes the callback, so touches reach no source.
        if (source == null) {
            render.setCallback(null);
            return;
        }
        render.setCallback(new ARender.BaseCallback() {
            @Override
            public void collectVideoRenderer() {
                source.collectVideoRenderer();
            }

            @Override
            public boolean onTouchEvent(MotionEvent me, boolean show) {
                // Works on a copy so the view's own event stays unchanged; the copy is recycled
                // after dispatch.
                MotionEvent scaled = MotionEvent.obtain(me);
                if (render.getWidth() > 0 && render.getHeight() > 0 && videoWidth > 0 && videoHeight > 0) {
                    Matrix matrix = new Matrix();
                    // Example: a 540x960 view showing a 1080x1920 stream scales by 2, so a touch
                    // at (100, 200) is sent as (200, 400); while any size is still 0 the raw view
                    // coordinates are sent.
                    matrix.setScale(videoWidth * 1f / render.getWidth(), videoHeight * 1f / render.getHeight());
                    scaled.transform(matrix);
                }
                TouchHandler.dispatchTouch(scaled, show, source);
                scaled.recycle();
                // Always reports the event as consumed.
                return true;
            }
        });
    }

    public void setOnScreenRotationChangedListener(SdkViewDisplay.OnScreenRotationChangedListener listener) {
        rotationListener = listener;
    }

    public void pauseOrResume(boolean resume) {
        if (render != null) {
            if (resume) {
                render.onResume();
            } else {
                render.onPause();
            }
        }
    }

    /**
     * Unhooks the view; releaseRender also frees its renderer.
     */
    public void release(boolean releaseRender) {
        if (render != null) {
            render.setCallback(null);
            if (releaseRender) {
                render.release();
            }
        }
        // The rotation listener is dropped even when no view was set.
        rotationListener = null;
    }

    public Surface getSurface() {
        return render != null ? render.getSurface() : null;
    }
}
