/*
 * Parses a delay value from JSON text and keeps a static delay field that resetDelay sets back to
 * -1. The other static methods take player settings and a play-start signal.
 */
package com.garritor;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayTimeHelper {
    /**
     * Starts at -1, and resetDelay writes -1 again.
     */
    private static int delayTime = -1;

    public static void setLowLatency(boolean lowLatency, int syncBy) {
    }

    public static void setMuted(boolean muted) {
    }

    public static void setHardwareDecode(boolean  hwDecode){
    }

    public static void onPlayStart() {
    }

    public static void resetDelay() {
        delayTime = -1;
    }

    /**
     * Returns the int under "delayTime". A null or empty string, a missing key, a non-numeric
     * value or text that is not JSON all give 0. For example, {"delayTime":120} gives 120 and
     * {"x":1} gives 0.
     */
    public static int parseDelayTime(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("delayTime")) {
                    int val = json.getInt("delayTime");
                    return val;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
