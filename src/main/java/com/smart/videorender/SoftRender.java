/*
 * Clears the GL view on every draw and allocates one texture name, and does nothing else.
 * initTexture allocates again only after needInit has been set again.
 */
package com.smart.videorender;

import android.opengl.GLES20;

/**
 * Renderer of the software decoder. The soft decoder draws its frames itself; this renderer
 * keeps the view cleared between them.
 */
public class SoftRender extends ARender {
    private Object callback;

    @Override
    protected int createVideoTexture() {
        // This makes a name only; nothing is bound to it or configured for it.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        return textures[0];
    }

    @Override
    public void initTexture(boolean isBlank) {
        if (needInit) {
            textureId = createVideoTexture();
            needInit = false;
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void setCallback(Object cb) {
        callback = cb;
    }
}
