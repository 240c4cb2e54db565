// Stand-in for the Nortetec play SDK base (com.nortetec.base, vendor AAR, not served on Maven Central): only the
// members this project calls.
package com.nortetec.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** The cloud phone's request to open a local sensor: the audio sample rate or the video size it wants. */
public class AVResponseBean {
    private int samples;
    private int width;
    private int height;

    /** Reads the JSON object {"samples", "width", "height"}; returns null when the text is not such an object. */
    public static AVResponseBean parse(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject object = new JSONObject(json);
            AVResponseBean bean = new AVResponseBean();
            bean.samples = object.optInt("samples");
            bean.width = object.optInt("width");
            bean.height = object.optInt("height");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getSamples() {
        return samples;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
