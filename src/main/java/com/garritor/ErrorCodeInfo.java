/*
 * Holds one play error (code, message, time) and turns it into a JSON object string when toString
 * is called, for the playback report.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error of a play for the playback report; toString gives its JSON.
 */
public class ErrorCodeInfo {
    private int errorCode;
    private String errorMsg;
    private long errorTime;

    public ErrorCodeInfo(int errorCode, String errorMsg, long errorTime) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorTime = errorTime;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // JSONException is swallowed, so toString always returns an object string. A null errorMsg
        // leaves that key out, because org.json's put with a null value removes the key.
        try {
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
            json.put("errorTime", errorTime);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
