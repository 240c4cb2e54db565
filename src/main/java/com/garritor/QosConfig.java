/*
 * Holds quality-reporting settings for one instance, with chainable setters that return this.
 * Nullable boxed inputs are folded into primitives, and lastReportTime lets a caller track when
 * the last report went out.
 */
package com.garritor;

/**
 * Play quality reporting of an instance: whether it is on, where to and how often (seconds).
 */
public class QosConfig {
    private String instanceNo;
    private boolean openReport;
    private long reportCycle;
    private String reportUrl;
    private long lastReportTime;

    public QosConfig setInstanceNo(String instanceNo) {
        this.instanceNo = instanceNo;
        return this;
    }

    public QosConfig setOpenReport(Boolean openReport) {
        // A null Boolean counts as false, and below a null Long cycle becomes 0, so callers can
        // pass absent optional values directly.
        this.openReport = openReport != null && openReport;
        return this;
    }

    public QosConfig setReportCycle(Long reportCycle) {
        this.reportCycle = reportCycle != null ? reportCycle : 0;
        return this;
    }

    public QosConfig setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public boolean isOpenReport() {
        return openReport;
    }

    public long getReportCycle() {
        return reportCycle;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }
}
