/*
 * Groups a PlaybackReport, NetworkStats and ErrorCodeInfo and serializes them as one JSON object.
 * It does this by re-parsing each part's toString output as JSON. The constructor creates the
 * first two parts. errorCodeInfo stays null until setErrorCodeInfo is called, and null parts are
 * left out of the output.
 */
package com.garritor;

import org.json.JSONObject;

public class ReportInfo {
    private PlaybackReport baseInfo;
    private NetworkStats statisticalInfo;
    private ErrorCodeInfo errorCodeInfo;

    public ReportInfo() {
        statisticalInfo = new NetworkStats();
        baseInfo  = new PlaybackReport();
    }

    public PlaybackReport getBaseInfo() {
        return baseInfo;
    }

    public ErrorCodeInfo getErrorCodeInfo() {
        return errorCodeInfo;
    }

    public NetworkStats getStatisticalInfo() {
        return statisticalInfo;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        // Any exception is caught and printed, including one from a part whose toString is not
        // valid JSON. The result then holds only the parts added before the failure.
        try {
            if (this.baseInfo != null) {
                obj.put("baseInfo", new JSONObject(getBaseInfo().toString()));
            }
            if (this.statisticalInfo != null) {
                obj.put("statisticalInfo", new JSONObject(getStatisticalInfo().toString()));
            }
            if (this.errorCodeInfo != null) {
                obj.put("errorCodeInfo", new JSONObject(getErrorCodeInfo().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
    }
    public void setEnabled(boolean enable) {

    }
    public void setStatisticalInfo(NetworkStats statisticalInfo) {
        this.statisticalInfo = statisticalInfo;
    }

    public void setErrorCodeInfo(ErrorCodeInfo errorCodeInfo) {
        this.errorCodeInfo = errorCodeInfo;
    }
}
