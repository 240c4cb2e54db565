/*
 * Mutable record of one type change: its start, end and change times, an integer result, the
 * original and target types, and free-form history text. Setters fill the fields in any order, and
 * toString serializes the current values into a JSON object string. Nothing is validated, so unset
 * fields stay at their defaults.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRecord {

    private long startTime;
    private long endTime;
    private long changeTime;

    private int changeResult;
    private String originalType;
    private String targetType;

    private String historicalInfo;

    /**
     * Leaves every long and int at 0 and every string at null until a setter assigns it.
     */
    public ChangeRecord() {
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getChangeTime() {
        return this.changeTime;
    }

    public String getTargetType() {
        return this.targetType;
    }

    public String getHistoricalInfo() {
        return this.historicalInfo;
    }

    public String getOriginalType() {
        return this.originalType;
    }


    /**
     * Writes the result under the key "changResult", so readers of this JSON must use that exact
     * spelling; because org.json's put drops a key whose value is null, unset type or history
     * strings are left out of the output.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("changeStartTime", getStartTime());
            jsonObject.put("changeEndTime", this.getEndTime());
            jsonObject.put("changeTime", this.getChangeTime());
            jsonObject.put("changResult", this.getChangeResult());
            jsonObject.put("originalType", this.getOriginalType());

            jsonObject.put("targetType", this.getTargetType());
            jsonObject.put("historicalInfo", this.getHistoricalInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    public int getChangeResult() {
        return this.changeResult;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * Stores the argument as it is into changeResult despite the parameter's name.
     */
    public void setChangeResult(int cost) {
        this.changeResult = cost;
    }

    public void setHistoricalInfo(String historicalInfo) {
        this.historicalInfo = historicalInfo;
    }

    public void setOriginalType(String originalType) {
        this.originalType = originalType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
