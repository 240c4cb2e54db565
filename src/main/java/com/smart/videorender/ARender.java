/*
 * Base for video renderers: it stores the video and view sizes, an output Surface and a
 * SurfaceCallback, and leaves texture creation and callback wiring to subclasses. The draw, init,
 * resize and format hooks do nothing here, so a subclass overrides the ones it needs.
 */
package com.smart.videorender;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.MotionEvent;
import android.view.Surface;

public abstract class ARender {
    /**
     * programHandle starts at 0, and textureId is left for subclasses to set.
     */
    protected int programHandle = 0, textureId; //存储链接好的程序和纹理id
    protected int mId;
    protected boolean needInit = true;
    protected int videoWidth = 0, videoHeight = 0;
    protected int viewWidth = 0, viewHeight = 0;
    protected Surface surface = null;
    protected SurfaceCallback surfaceCallback = null;

    public interface SurfaceCallback {
        public int getDisplayWidth();

        public int getDisplayHeight();

        public boolean isPortrait();

        public void onFrameAvailable(SurfaceTexture st);

        public void queueEvent(Runnable runnable);
    }

    public interface BaseCallback {
        public void collectVideoRenderer();

        public boolean onTouchEvent(MotionEvent me, boolean show);
    }


    Bitmap prepareBitmap(int width, int height) {
        // The default yields no bitmap, so callers must handle null.
        return null;
    }

    public Surface getSurface() {
        return surface;
    }

    protected abstract int createVideoTexture();

    public void initTexture(boolean isBlank) {
    }

    public void onDrawFrame() {
    }

    public boolean isPortrait() {
        // Without a callback, the renderer reports portrait.
        if (surfaceCallback != null) {
            return surfaceCallback.isPortrait();
        }
        return true;
    }

    public void release() {
        if (surface != null) {
            surface.release();
            // Clearing the field makes a second release a no-op.
            surface = null;
        }
    }

    public void setSurfaceCallback(SurfaceCallback ac) {
        surfaceCallback = ac;
    }

    public abstract void setCallback(Object cb);

    public void setVideoSize(int width, int height) {
        // Stored as given, with no check for zero or negative sizes.
        videoWidth = width;
        videoHeight = height;
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public void handlerFormat(MediaFormat mediaFormat, String innerMime) {
    }

}
