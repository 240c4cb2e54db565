/*
 * parse returns either a StreamProfile array or a String error text, so callers must check the
 * type of the result. An absent key and an empty JSON array both give zero levels.
 */
package com.smart.sdk;

import com.smart.base.PlayInfo2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the init parameter "videoLevels": a JSON array of {"width","height","fps","bitrate"},
 * the levels auto quality may switch between.
 */
public class VideoLevelParser {

    /**
     * The levels, none when the parameter is absent, or an error text.
     */
    public static Object parse(Map map) {
        Object value = map.get("videoLevels");
        if (value == null) {
            return new PlayInfo2.StreamProfile[0];
        }
        if (!(value instanceof String)) {
            return "参数videoLevels的类型不是String";
        }
        try {
            JSONArray array = new JSONArray((String) value);
            PlayInfo2.StreamProfile[] levels = new PlayInfo2.StreamProfile[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PlayInfo2.StreamProfile level = new PlayInfo2.StreamProfile();
                // id is the level's position in the array, so the first level is 0.
                level.id = i;
                // A missing or non-numeric key, or an element that is not an object, throws
                // JSONException. The whole parse then returns the error text, never a partial
                // array. For example, [{"width":720,"height":1280,"fps":30,"bitrate":2000}] gives
                // one level with id 0 and size 720x1280.
                level.width = item.getInt("width");
                level.height = item.getInt("height");
                level.fps = item.getInt("fps");
                level.bitrate = item.getInt("bitrate");
                levels[i] = level;
            }
            return levels;
        } catch (JSONException e) {
            return "解析videoLevels失败";
        }
    }
}
