// Stand-in for the Nortetec play SDK base (com.nortetec.base, vendor AAR, not served on Maven Central): only the
// members this project calls.
package com.nortetec.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class CommonUtils {
    /** The application, set by {@code BgsSdk.preLoad}. */
    public static Application sApplication;

    /** Sets the window's own screen brightness, 0 to 1 (values above 1 count as 1). */
    public static void setAppScreenBrightness(Window window, float brightness) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = Math.min(1f, brightness);
        window.setAttributes(params);
    }

    /** As above for the window of an activity context; other contexts have no window to set. */
    public static void setAppScreenBrightness(Context context, float brightness) {
        if (context instanceof Activity) setAppScreenBrightness(((Activity) context).getWindow(), brightness);
    }
}
