/*
 * Parses the connect answer once, in the constructor, and exposes its session fields, main stream
 * and sub streams through getters. The sub streams also yield the network lines a session can use.
 * getNetLines lists those lines with the default first, and getSubStreamInfo finds the stream for
 * one line.
 */
package com.garritor;

import com.smart.api.NetLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OpenAPI connect answer of a session: its ids, its expiry, the main stream endpoint and the
 * sub streams of the other network lines ("subStreamInfoList").
 */
public class ConnectInfo {
    private String sessionId;
    private String instanceNo;
    private String appPackage;
    private long sessionSignExpireTime;
    private StreamInfo streamInfo;
    /**
     * Final and created empty, so the getters never return a null list, even when parsing fails.
     */
    private final List<SubStreamInfo> subStreamInfoList = new ArrayList<>();

    /**
     * Fields the answer lacks stay null (0 for the expiry).
     */
    public ConnectInfo(String result) {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            if (data == null) {
                return;
            }
            // optString with a null fallback yields null, not an empty string, for a missing key.
            sessionId = data.optString("sessionId", null);
            instanceNo = data.optString("instanceNo", null);
            appPackage = data.optString("appPackage", null);
            sessionSignExpireTime = data.optLong("sessionSignExpireTime", 0L);
            JSONObject stream = data.optJSONObject("streamInfo");
            if (stream != null) {
                streamInfo = new StreamInfo(stream);
            }
            JSONArray subs = data.optJSONArray("subStreamInfoList");
            if (subs != null) {
                for (int i = 0; i < subs.length(); i++) {
                    // getJSONObject throws on an entry that is not an object; the streams read
                    // before it stay in the list.
                    subStreamInfoList.add(new SubStreamInfo(subs.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // Malformed text ends parsing here; fields set before the error keep their values.
            com.smart.log.SmartLog.e("ConnectInfo", "parse error: " + e);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public long getSessionSignExpireTime() {
        return sessionSignExpireTime;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public List<SubStreamInfo> getSubStreamInfoList() {
        // Returns the list itself, not a copy, so a caller's changes alter this object.
        return subStreamInfoList;
    }

    /**
     * The line of the sub stream with that line, or null.
     */
    public SubStreamInfo getSubStreamInfo(NetLine netLine) {
        for (SubStreamInfo info : subStreamInfoList) {
            // Lines are compared by identity, and the first match wins when two sub streams share
            // a line.
            if (info.getNetLine() == netLine) {
                return info;
            }
        }
        return null;
    }

    /**
     * The default line, then each sub stream's line once.
     */
    public List<NetLine> getNetLines() {
        List<NetLine> lines = new ArrayList<>();
        lines.add(NetLine.DEFAULT);
        for (SubStreamInfo info : subStreamInfoList) {
            // Null lines are skipped and contains prevents duplicates, including a sub stream on
            // DEFAULT: lines A, A, B give [DEFAULT, A, B].
            if (info.getNetLine() != null && !lines.contains(info.getNetLine())) {
                lines.add(info.getNetLine());
            }
        }
        return lines;
    }

    @Override
    public String toString() {
        return "ConnectInfo{sessionId='" + sessionId + "', instanceNo='" + instanceNo + "', appPackage='" + appPackage
                + "', sessionSignExpireTime=" + sessionSignExpireTime + ", streamInfo=" + streamInfo
                + ", subStreamInfoList=" + subStreamInfoList + "}";
    }
}
