/*
 * Process-wide map of session parameters in insertion order. Every access locks the class, so
 * puts, clears and JSON snapshots from different threads never interleave.
 */
package com.garritor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parameters of the current SDK session (load and init values, exit reason...), reported with
 * the logs.
 */
public class GlobalParams {
    private static final Map<String, Object> params = new LinkedHashMap<>();

    public static synchronized void put(String key, Object value) {
        params.put(key, value);
    }

    public static synchronized void clear() {
        params.clear();
    }

    public static synchronized String toJson() {
        // A new JSONObject is built on every call, so the string reflects the map at the moment of
        // the call.
        return new JSONObject(params).toString();
    }
}
