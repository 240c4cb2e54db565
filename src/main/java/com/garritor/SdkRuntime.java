/*
 * Process-wide singleton counter, raised by onCreate and lowered by onRelease, with each call
 * logging the new count. Both methods are synchronized, and an extra onRelease leaves the count at
 * 0.
 */
package com.garritor;

import com.smart.log.SmartLog;

/**
 * Counts the play managers alive in the process.
 */
public class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();
    private int managers;

    public static SdkRuntime getInstance() {
        return instance;
    }

    public synchronized void onCreate() {
        managers++;
        SmartLog.i("SdkRuntime", "play managers: " + managers);
    }

    public synchronized void onRelease() {
        if (managers > 0) {
            managers--;
        }
        SmartLog.i("SdkRuntime", "play managers: " + managers);
    }
}
