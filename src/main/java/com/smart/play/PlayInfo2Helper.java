/*
 * Static holder with no instance state; only the rotation has a setter, while the mouse and scroll
 * settings keep their initial values.
 */
package com.smart.play;

/**
 * Screen state of the stream shared by the data sources: the last rotation the cloud phone
 * reported, and how mouse and scroll input are sent.
 */
public class PlayInfo2Helper {
    /**
     * Volatile, so a rotation set on one thread is seen by readers on other threads.
     */
    private static volatile int rotation = 0;
    private static boolean mouseEnabled = false;
    private static float scrollStep = 1.0F;
    private static float scrollNum = 1.0F;

    public static int getRotation() {
        return rotation;
    }

    public static void setRotation(int value) {
        rotation = value;
    }

    public static boolean isMouseEnabled() {
        return mouseEnabled;
    }

    public static float getScrollStep() {
        return scrollStep;
    }

    public static float getScrollNum() {
        return scrollNum;
    }
}
