/*
 * Holds one backup line and turns a list of such lines into the JSON text used for route
 * switching.
 */
package com.smart.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A backup stream endpoint (network line) of a session.
 */
public class SubStreamConfig {
    private final String ispCode;
    private final String domain;
    private final Integer port;

    public SubStreamConfig(String ispCode, String domain, Integer port) {
        this.ispCode = ispCode;
        this.domain = domain;
        this.port = port;
    }

    /**
     * The lines as a JSON array of {"ispCode", "url"}, in the given order; lines without a domain
     * or port are left out.
     */
    public static String buildRouteConfig(boolean secure, SubStreamConfig[] configs) {
        // A null or empty config array yields "[]".
        JSONArray array = new JSONArray();
        if (configs != null) {
            for (SubStreamConfig config : configs) {
                if (config == null || config.domain == null || config.domain.isEmpty() || config.port == null) {
                    continue;
                }
                try {
                    JSONObject route = new JSONObject();
                    // org.json drops a key whose value is null, so a line without an ispCode
                    // carries only its url.
                    route.put("ispCode", config.ispCode);
                    route.put("url", (secure ? "wss://" : "ws://") + config.domain + ":" + config.port);
                    array.put(route);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }
}
