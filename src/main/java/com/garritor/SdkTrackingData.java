/*
 * Plain container for one session's tracking figures: a report object, a profile-switch flag, and
 * lists and counters left package-private for direct access within the package. Only the report
 * and the flag have accessors, and the lists are final but still mutable.
 */
package com.garritor;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality figures of a play session, gathered by TrackingUtil: frame and render intervals, packet
 * loss, reconnects, errors and decoder changes.
 */
public class SdkTrackingData {
    private final PlaybackReport baseInfo = new PlaybackReport();
    private boolean profileSwitched;
    final List<Integer> frameIntervals = new ArrayList<>();
    final List<Integer> renderIntervals = new ArrayList<>();
    final List<Integer> errorCodes = new ArrayList<>();
    final List<String> decodeChanges = new ArrayList<>();
    long packetLost;
    int reconnectCount;
    long reconnectDelay;
    String statusInfo;

    public PlaybackReport getBaseInfo() {
        return baseInfo;
    }

    public void setProfileSwitched(boolean profileSwitched) {
        this.profileSwitched = profileSwitched;
    }
}
