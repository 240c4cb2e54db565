/*
 * The hardware decoder draws into surface, a Surface over a SurfaceTexture bound to an OES
 * texture. Each new image fires onFrameAvailable, which sets a flag and passes the event on to
 * surfaceCallback. On the GL thread, onDrawFrame clears the view, latches the newest image when
 * the flag is set, and draws it over the whole view as a two-triangle strip. initTexture must run
 * on the GL thread before anything is drawn. release sets needInit, so the next initTexture builds
 * everything again.
 */
package com.smart.videorender;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the hardware decoder's output: the decoder renders into a Surface over an external (OES)
 * texture, and each new frame is drawn to the GL view, scaled to fill it.
 */
public class HardRender extends ARender implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * The vertex shader passes positions through unchanged and maps each texture coordinate
     * through uTexMatrix, the transform that the SurfaceTexture reports.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    /**
     * samplerExternalOES needs the extension line first. sTexture is never set and uniforms start
     * at 0, so it reads the texture bound on unit 0.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * These are four clip-space corners in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. They span -1 to 1, so the image fills the view whatever its aspect
     * ratio.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates in the same corner order, before the transform matrix is applied.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private Object callback;
    /**
     * The flag is written on the thread that delivers frame callbacks and read on the GL thread,
     * which is why it is volatile.
     */
    private volatile boolean frameAvailable;

    public HardRender(int id) {
        mId = id;
    }

    /**
     * GL reads this memory directly, so the buffer is direct and in native byte order, 4 bytes per
     * float (8 floats take 32 bytes). Position is reset to 0 so drawing starts at the first value.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    protected int createVideoTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Filters and wrapping are set on the external target. OES external textures allow only
        // CLAMP_TO_EDGE wrapping and no mipmap filtering.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Runs on the GL thread once the view has a size: makes the texture, the program and the
     * decoder's Surface.
     */
    @Override
    public void initTexture(boolean isPortrait) {
        // Repeated calls do nothing until release sets needInit again.
        if (!needInit) {
            return;
        }
        textureId = createVideoTexture();
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(programHandle, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(programHandle);
        // The SurfaceTexture needs the texture made above. The listener is set before the Surface
        // exists, so the decoder's first frame is not missed.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        needInit = false;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame() {
        // The view is cleared every frame, so it shows only the clear color until initTexture has
        // run.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        if (frameAvailable) {
            // The flag is reset before updateTexImage, so a frame that arrives during the update
            // sets it again and the next draw latches it. updateTexImage latches only the newest
            // image, so frames that arrive between two draws are skipped.
            frameAvailable = false;
            // This must run on the thread whose GL context owns textureId, which is why it happens
            // here and not in onFrameAvailable.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        }
        // Attribute locations are looked up every frame. Each vertex reads 2 floats, tightly
        // packed (stride 0).
        GLES20.glUseProgram(programHandle);
        int position = GLES20.glGetAttribLocation(programHandle, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(programHandle, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programHandle, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Four vertices drawn as a strip form two triangles that cover the view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // This can be called on any thread, so it only records the frame and notifies; drawing
        // waits for onDrawFrame.
        frameAvailable = true;
        if (surfaceCallback != null) {
            surfaceCallback.onFrameAvailable(st);
        }
    }

    @Override
    public void setCallback(Object cb) {
        callback = cb;
    }

    /**
     * Takes the decoded size from the decoder's output format.
     */
    @Override
    public void handlerFormat(MediaFormat mediaFormat, String innerMime) {
        // Both keys must be present. A 1280 by 720 format calls setVideoSize(1280, 720); otherwise
        // the size stays as it was.
        if (mediaFormat != null && mediaFormat.containsKey(MediaFormat.KEY_WIDTH) && mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            setVideoSize(mediaFormat.getInteger(MediaFormat.KEY_WIDTH), mediaFormat.getInteger(MediaFormat.KEY_HEIGHT));
        }
    }

    @Override
    public void release() {
        // needInit is set last, so the next initTexture makes a new texture, program,
        // SurfaceTexture and Surface.
        super.release();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        needInit = true;
    }
}
