package com.garritor;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client device of a playback report; toString gives its JSON.
 */
public class ClientOsInfo {
    private final String brand = Build.BRAND;
    private final String model = Build.MODEL;
    private final String manufacturer = Build.MANUFACTURER;
    private final String systemVersion = Build.VERSION.RELEASE;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", brand);
            json.put("model", model);
            json.put("manufacturer", manufacturer);
            json.put("systemVersion", systemVersion);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
