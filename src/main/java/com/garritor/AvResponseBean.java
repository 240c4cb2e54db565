/*
 * Parses a capture request into its sample rate and video size; the type and state are not kept.
 */
package com.garritor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A capture request of the cloud phone: {"type","state","samplerate"} for audio,
 * {"type","state","width","height"} for video.
 */
public class AvResponseBean {
    private int sampleRate;
    private int width;
    private int height;

    /**
     * Null when the text is not such JSON.
     */
    public static AvResponseBean parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            AvResponseBean bean = new AvResponseBean();
            // optInt gives 0 for a missing key, so an audio request reads width and height 0, and
            // a video request reads sample rate 0.
            bean.sampleRate = object.optInt("samplerate");
            bean.width = object.optInt("width");
            bean.height = object.optInt("height");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
