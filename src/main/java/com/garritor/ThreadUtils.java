/*
 * Holds small thread checks: FrameBuffer ties work to the thread that made it, and joinThread
 * waits a bounded time for another thread to stop.
 */
package com.garritor;

/**
 * Thread helpers of the video decoder.
 */
public class ThreadUtils {

    /**
     * Remembers the thread it was made on; check() fails on any other thread.
     */
    public static class FrameBuffer {
        /**
         * Captured at construction, so a FrameBuffer must be made on the thread that will later
         * call check.
         */
        private final Thread owner = Thread.currentThread();

        public void check() {
            if (Thread.currentThread() != owner) {
                throw new IllegalStateException("Wrong thread");
            }
        }
    }

    /**
     * Waits up to timeoutMs for the thread to end; true when it has ended.
     */
    public static boolean joinThread(Thread thread, long timeoutMs) {
        if (thread == null) {
            return true;
        }
        try {
            thread.join(timeoutMs);
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the exception so callers still see it; the
            // result then comes from isAlive alone.
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }
}
