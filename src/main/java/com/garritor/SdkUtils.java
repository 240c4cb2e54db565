/*
 * Static holder for the application reference and SDK-wide flags such as log level and reporting.
 * It also provides helpers for joining URL parts, setting window brightness on the UI thread, and
 * reading or writing ints in private shared preferences. The preference helpers do nothing until
 * application is set, which CoreSdk.init does.
 */
package com.garritor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    private static int logLevel = 3;
    private static boolean enabled;
    private static boolean reportEnabled = true;
    public static Application application;
    private static boolean useShared;
    private static boolean autoMode;

    public static void setUseShared(boolean shared) {
        useShared = shared;
    }

    /**
     * True when the stream profile is chosen by the stream's own levels rather than set.
     */
    public static boolean isAutoMode() {
        return autoMode;
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Joins the parts with one slash when the seam holds at most two: "a" and "b", or "a/" and
     * "/b", both give "a/b". Only the first leading slash is removed, so "a/" and "//b" give
     * "a//b". A null or empty part gives "".
     */
    public static String joinUrl(String str1, String str2) {
        if (str1 != null && !str1.isEmpty() && str2 != null && !str2.isEmpty()) {
            String base = str1;
            if (!str1.endsWith("/")) {
                base = str1 + "/";
            }

            str1 = str2;
            if (str2.startsWith("/")) {
                str1 = str2.replaceFirst("/", "");
            }

            return base + str1;
        } else {
            return "";
        }
    }

    /**
     * Does nothing unless the context is an Activity. The change is posted to the UI thread, where
     * window attributes are changed, and failures are printed rather than thrown.
     */
    public static void setBrightnessOnActivity(final Context context, final float brightness) {
        if (context != null && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkUtils.setWindowBrightness(((Activity) context).getWindow(), brightness);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Writes screenBrightness into the window's layout params and applies them again; a null
     * window is ignored.
     */
    public static void setWindowBrightness(Window window, float screenBrightness) {
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = screenBrightness;
                window.setAttributes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static int getPrefsInt(String name, String key) {
        if (application == null) {
            return -1;
        } else {
            // Returns -1 for a missing application, an empty key or an absent entry. Mode 0 is
            // MODE_PRIVATE.
            return TextUtils.isEmpty(key) ? -1 : application.getSharedPreferences(name, 0).getInt(key, -1);
        }
    }

    public static void putPrefsInt(String name, String key, int value) {
        if (application != null) {
            if (!TextUtils.isEmpty(key)) {
                // Zero and negative values are skipped, so -1 stays free as getPrefsInt's
                // not-found result; commit writes synchronously.
                if (value > 0) {
                    application.getSharedPreferences(name, 0).edit().putInt(key, value).commit();
                }
            }
        }
    }

    /**
     * Parses only when freeCloud is false and uid is non-empty; malformed JSON is printed, not
     * thrown.
     */
    public static void checkUid(String uid, boolean freeCloud) {
        if (!freeCloud) {
            if (!TextUtils.isEmpty(uid)) {
                try {
                    JSONObject object = new JSONObject(uid);
                    if (object.has("uid")) {
                        String rid = object.getString("uid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
