/*
 * Every method writes straight into fields of the given SdkTrackingData or PlaybackReport, so
 * callers share state through those objects. List appends lock on the list and drop the oldest
 * entry once it is full, while scalar fields are simply overwritten. reportDecodeChange is the
 * only method that also reports outward, through LogReporter, and it does so even when info is
 * null.
 */
package com.garritor;

/**
 * Records quality figures into a session's SdkTrackingData. A null data or info is skipped.
 * Interval lists keep the last 300 values.
 */
public class TrackingUtil {
    private static final int MAX_SAMPLES = 300;

    /**
     * Locking on the list lets several threads append; with 300 entries, adding a 301st removes
     * index 0 first, so the size stays at 300.
     */
    private static void add(java.util.List<Integer> list, int value) {
        synchronized (list) {
            if (list.size() >= MAX_SAMPLES) {
                list.remove(0);
            }
            list.add(value);
        }
    }

    public static void addFrameInterval(SdkTrackingData data, int intervalMs) {
        if (data != null) {
            add(data.frameIntervals, intervalMs);
        }
    }

    public static void addRenderInterval(SdkTrackingData data, int intervalMs) {
        if (data != null) {
            add(data.renderIntervals, intervalMs);
        }
    }

    public static void addPacketLost(SdkTrackingData data, long packetsLost) {
        if (data != null) {
            data.packetLost = packetsLost;
        }
    }

    public static void recordDelay(SdkTrackingData data, int reconnectTimes, long delayMs) {
        if (data != null) {
            // Overwrites rather than adds, so this reconnectCount replaces any value counted up by
            // reportReconnect.
            data.reconnectCount = reconnectTimes;
            data.reconnectDelay = delayMs;
        }
    }

    public static void reportDecodeChange(String from, String to, PlaybackReport info) {
        if (info != null) {
            info.setSdkDecodeType(to);
            ChangeRecord change = new ChangeRecord();
            change.setOriginalType(from);
            change.setTargetType(to);
            info.setDecodeChangeInfo(change);
        }
        LogReporter.reportError(60520006, "decode change " + from + " -> " + to);
    }

    public static void reportError(SdkTrackingData data, int errorCode) {
        if (data != null) {
            add(data.errorCodes, errorCode);
        }
    }

    public static void reportReconnect(SdkTrackingData data, PlaybackReport info) {
        if (data != null) {
            // Counts up by one per call, and the play start mark moves to the current time.
            data.reconnectCount++;
        }
        if (info != null) {
            info.setPlayStartMark(System.currentTimeMillis());
        }
    }

    public static void setDecodeFlag(PlaybackReport info, boolean changed) {
        // Acts only once reportDecodeChange has set a change record; stores 1 for changed and 0
        // otherwise.
        if (info != null && info.getDecodeChangeInfo() != null) {
            info.getDecodeChangeInfo().setChangeResult(changed ? 1 : 0);
        }
    }

    public static void setStatusInfo(SdkTrackingData data, String statusInfo) {
        if (data != null) {
            data.statusInfo = statusInfo;
        }
    }
}
