/*
 * Describes one statistics report and turns it into JSON. Header fields are set on a single eager
 * instance, while the OS and data sections are taken from the AndroidOsInfo and CollectData
 * singletons at serialization time. The three toJsonStr variants differ only in which CollectData
 * serializer fills the data member. clone copies the header fields, so a filled report can be kept
 * while the shared instance changes.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report of the SDK to the statistics service: what kind of report, for which business, with
 * the play data (CollectData) and the OS details. One shared instance is filled, then cloned
 * for sending.
 */
public class SdkType implements Cloneable {

    public enum BusinessType {
        CLOUD_GAME, CLOUD_PROG, CLOUD_PHONE, CLOUD_PHONE_CONTROL
    }

    public enum CollectType {
        START_PLAY, FIRST_FRAME, END_PLAY, RECONNECT, NET_STATE, SDK_ERROR, API_ERROR, PLAY_ERROR, CONNECT_ERROR, IMG_DOWNLOAD_ERROR
    }

    public enum MetricType {
        STAT_INFO, ERROR_INFO
    }

    private static final SdkType instance = new SdkType();

    private String userId;
    /**
     * collectType has no default and stays null until it is set.
     */
    private MetricType metricType = MetricType.STAT_INFO;
    private CollectType collectType;
    private BusinessType businessType = BusinessType.CLOUD_PHONE;
    private long collectTime;
    private String logReportConfigId;

    public static SdkType getInstance() {
        return instance;
    }

    /**
     * Data and OS details are not stored on the report; each call reaches the singletons, so a
     * clone serialized later carries their state at that moment, not their state when it was
     * cloned.
     */
    public CollectData getData() {
        return CollectData.getInstance();
    }

    public AndroidOsInfo getOsInfo() {
        return AndroidOsInfo.getInstance();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public MetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(MetricType metricType) {
        this.metricType = metricType;
    }

    public CollectType getCollectType() {
        return collectType;
    }

    public void setCollectType(CollectType collectType) {
        this.collectType = collectType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public void setLogReportConfigId(String logReportConfigId) {
        this.logReportConfigId = logReportConfigId;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    private String toJson(String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("metricType", metricType);
            json.put("collectType", collectType);
            json.put("businessType", businessType);
            json.put("collectTime", collectTime);
            json.put("logReportConfigId", logReportConfigId);
            // The OS and data strings are parsed back into objects so they nest as JSON rather
            // than as quoted strings; if either fails to parse, the whole report becomes {}.
            json.put("osInfo", new JSONObject(getOsInfo().toJsonStr()));
            json.put("data", new JSONObject(data));
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String toJsonStr() {
        return toJson(getData().toJsonStr());
    }

    public String toJsonStrFirstFrame() {
        return toJson(getData().toJsonStrFirstFrame());
    }

    public String toJsonStrLink() {
        return toJson(getData().toJsonStrLink());
    }

    @Override
    public SdkType clone() {
        try {
            // A shallow field copy in which the enums and strings are shared; the catch cannot
            // fire, because this class implements Cloneable.
            return (SdkType) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "SdkType{userId=" + userId + ", metricType=" + metricType + ", collectType=" + collectType
                + ", businessType=" + businessType + ", collectTime=" + collectTime + "}";
    }
}
