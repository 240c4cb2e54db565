/*
 * Holds two static switches and, through show or applyRotation, sets the requested orientation of
 * an Activity from a rotation value; nothing happens until setEnabled(true) is called, and
 * setAudioProcessing only sets the follow switch.
 */
package com.smart.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Turns the player's activity to follow the cloud phone's screen: rotation 1 is landscape, any
 * other value portrait. It acts only while enabled and while following the rotation is wanted
 * (the init parameter gameScreenRotate).
 */
public class ErrorDialogs {
    /**
     * Starts false, so every rotation is ignored until setEnabled(true).
     */
    private static boolean enabled = false;
    private static boolean followRotation = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Sets followRotation; passing false makes applyRotation do nothing even while enabled.
     */
    public static void setAudioProcessing(boolean follow) {
        followRotation = follow;
    }

    public static void show(Context context, int rotation) {
        applyRotation(context, rotation);
    }

    public static void applyRotation(Context context, final int rotation) {
        // A plain Context, such as an application context, has no orientation to set, so it is
        // skipped without error.
        if (!enabled || !followRotation || !(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // runOnUiThread runs the change at once when already on the UI thread and otherwise posts
        // it, so callers may be on any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRequestedOrientation(rotation == 1
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }
}
