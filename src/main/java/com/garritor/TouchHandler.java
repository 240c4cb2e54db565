/*
 * Copies each pointer's position, pressure and id out of a MotionEvent into fixed arrays, then
 * passes them to the DataSource with the masked action and the event itself.
 */
package com.garritor;

import android.view.MotionEvent;

import com.smart.play.DataSource;

/**
 * Turns a touch on the video view (already in stream coordinates) into the data source's touch
 * arrays: action, pointer count, x, y, pressure and pointer ids, for up to 10 pointers.
 */
public class TouchHandler {
    private static final int MAX_POINTERS = 10;

    public static void dispatchTouch(MotionEvent event, boolean portrait, DataSource target) {
        if (event == null || target == null) {
            return;
        }
        // Pointers past the tenth are dropped; the arrays stay ten long, so slots from count on
        // hold zeros.
        int count = Math.min(event.getPointerCount(), MAX_POINTERS);
        int[] x = new int[MAX_POINTERS];
        int[] y = new int[MAX_POINTERS];
        float[] pressure = new float[MAX_POINTERS];
        int[] ids = new int[MAX_POINTERS];
        for (int i = 0; i < count; i++) {
            // Coordinates are truncated to whole pixels, e.g. 12.7 becomes 12.
            x[i] = (int) event.getX(i);
            y[i] = (int) event.getY(i);
            pressure[i] = event.getPressure(i);
            ids[i] = event.getPointerId(i);
        }
        target.onTouchEvent(event.getActionMasked(), count, x, y, pressure, ids, event);
    }
}
