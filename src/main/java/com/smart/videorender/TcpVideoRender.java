/*
 * A GLSurfaceView acts as its own OpenGL ES 2 renderer and draws only on request, passing the GL
 * thread's resize and draw callbacks to a pluggable ARender. init(int) installs a HardRender whose
 * SurfaceCallback reports this view's size and orientation, asks for a redraw on each new frame
 * and runs work on the GL thread. setSoftRender(true) installs a SoftRender instead. The last
 * surface size is kept, so a renderer installed later can be sized at once. Touches go to the
 * registered BaseCallback along with the current orientation.
 */
package com.smart.videorender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TcpVideoRender extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final int OPENGL_VERSION = 2;

    private ARender aRender = null;

    private int mId;
    private ARender.BaseCallback aRenderCallBack;

    public TcpVideoRender(Context context) {
        this(context, null);
    }

    /**
     * These are written in onSurfaceChanged and stay 0 until the surface first gets a size, which
     * setSoftRender and init(int) check.
     */
    private int viewWidth = 0, viewHeight = 0;

    private int getDisplayHeight() {
        return viewHeight;
    }

    private int getDisplayWidth() {
        return viewWidth;
    }

    /**
     * This sizes the renderer and then builds its texture for the current orientation, and does
     * nothing while no renderer is installed.
     */
    private void init(int width, int height) {
        if (aRender != null) {
            aRender.onSurfaceChanged(width, height);
            aRender.initTexture(isPortrait());
        }
    }

    /**
     * A value of 0 derives the orientation from the view's shape. Any other value forces it, with
     * 1 meaning portrait and the rest landscape.
     */
    private int mOrientation = 0;

    /**
     * For example, with mOrientation 0 a 1080x1920 surface gives 1080 < 1920, so portrait. A
     * square surface counts as landscape.
     */
    private boolean isPortrait() {
        if (mOrientation == 0) {
            return viewWidth < viewHeight;
        } else {
            return mOrientation == 1;
        }
    }

    public ARender getRenderer() {
        return aRender;
    }

    /**
     * 获取解码渲染 Surface
     *
     * @return Surface
     */
    public Surface getSurface() {
        if (aRender != null) {
            return aRender.getSurface();
        }
        return null;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.d("test", "onDrawFrame");
        if (aRender != null) {
            aRender.onDrawFrame();
        }
        // The callback hears about each frame after the renderer has drawn it.
        if (aRenderCallBack != null) {
            aRenderCallBack.collectVideoRenderer();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d("test", "onSurfaceChanged width: " + width + ", height: " + height);
        viewWidth = width;
        viewHeight = height;
        // The viewport covers the whole new surface before the renderer is resized to match.
        GLES20.glViewport(0, 0, width, height);
        init(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (aRenderCallBack != null) {
            // The callback's return value decides whether the event is consumed, and the default
            // GLSurfaceView handling is skipped.
            return aRenderCallBack.onTouchEvent(e, isPortrait());
        }
        return super.onTouchEvent(e);
    }

    public Bitmap prepareBitmap(int width, int height) {
        if (aRender != null) {
            return aRender.prepareBitmap(width, height);
        }
        return null;
    }

    /**
     * After release, aRender is null. Until a renderer is installed again, getters return null and
     * draws do nothing, and init(int) will build a new HardRender.
     */
    public void release() {
        if (aRender != null) {
            aRender.release();
            aRender = null;
        }
    }

    public void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    public void setCallback(ARender.BaseCallback callback) {
        if (aRender != null) {
            aRender.setCallback(callback);
        }
        // The callback is stored even when there is no renderer, so a later init(int) can hand it
        // to the HardRender.
        aRenderCallBack = callback;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }


    /**
     * Passing false leaves the current renderer as it is. Passing true overwrites aRender and
     * sizes it at once if the surface size is already known.
     */
    public void setSoftRender(boolean isSoftRender) {
        if (isSoftRender) {
            aRender = new SoftRender();
            if (viewWidth > 0 && viewHeight > 0) {
                init(viewWidth, viewHeight);
            }
        }
    }

    public TcpVideoRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setKeepScreenOn(true);
        setEGLContextClientVersion(OPENGL_VERSION);
        setRenderer(this);
        // In when-dirty mode a frame is drawn only after requestRender, which the HardRender's
        // onFrameAvailable triggers.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The id is always stored, but a HardRender is built only if no renderer exists yet.
     */
    public void init(int id) {
        mId = id;
        if (aRender == null) {
            final HardRender hardRender = new HardRender(mId);
            if (aRenderCallBack != null) {
                hardRender.setCallback(aRenderCallBack);
            }
            hardRender.setSurfaceCallback(new ARender.SurfaceCallback() {
                @Override
                public int getDisplayHeight() {
                    return TcpVideoRender.this.getDisplayHeight();
                }

                @Override
                public int getDisplayWidth() {
                    return TcpVideoRender.this.getDisplayWidth();
                }

                @Override
                public boolean isPortrait() {
                    return TcpVideoRender.this.isPortrait();
                }

                @Override
                public void onFrameAvailable(SurfaceTexture videoSurfaceTexture) {
                    TcpVideoRender.this.requestRender();
                }

                @Override
                public void queueEvent(Runnable runnable) {
                    TcpVideoRender.this.queueEvent(runnable);
                }
            });
            // If the surface already has a size, the resize is posted to the GL thread. Only
            // onSurfaceChanged runs there, not initTexture.
            if (viewWidth != 0 && viewHeight != 0) {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        hardRender.onSurfaceChanged(viewWidth, viewHeight);
                    }
                });
            }
            // The queued runnable captures the local hardRender, so it does not depend on this
            // assignment.
            aRender = hardRender;
        }
    }
}
