/*
 * Finds the most recently modified regular file in a log directory by scanning its entries once.
 */
package com.garritor;

import java.io.File;

/**
 * Log files of the SDK.
 */
public class LogFiles {
    /**
     * Name of the newest file in the directory, or null when it has none.
     */
    public static String latestLogName(String dir) {
        // listFiles returns null for a missing path or a non-directory, so both end in null, the
        // same as a null dir.
        File[] files = dir != null ? new File(dir).listFiles() : null;
        if (files == null) {
            return null;
        }
        File latest = null;
        for (File f : files) {
            // Subdirectories are skipped, and the strict comparison keeps the first file seen when
            // modification times are equal.
            if (f.isFile() && (latest == null || f.lastModified() > latest.lastModified())) {
                latest = f;
            }
        }
        return latest != null ? latest.getName() : null;
    }
}
