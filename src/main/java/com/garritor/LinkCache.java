package com.garritor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * This class reads from memory first and then from the "sdk_link_cache" preferences file. The map
 * is static and shared by every caller.
 */
public class LinkCache {
    // Add a HashMap to cache the values
    private static HashMap<String, String> cacheMap = new HashMap<>();

    // get cache value
    public static String getCachedValue(Context context, String key) {
        // Try to get value from the cache first
        String cachedValue = cacheMap.get(key);

        // If we found it in cache, return it
        if (cachedValue != null && !cachedValue.isEmpty()) {
            return cachedValue;
        }

        // If we didn't find it in cache, try to get it from SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences("sdk_link_cache", Context.MODE_PRIVATE);
        String prefsValue = prefs.getString(key, null);
        // A value found in the preferences is not put back into the map, so every miss reads the
        // preferences file again.
        return prefsValue;
    }

    // Method to store value in cache
    public static void putCachedValue(Context context, String key, String value) {
        // Store in HashMap for quick access
        cacheMap.put(key, value);

        // Also store in SharedPreferences for persistence
        SharedPreferences prefs = context.getSharedPreferences("sdk_link_cache", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously. The map is updated right away.
        prefs.edit().putString(key, value).apply();
    }
}
