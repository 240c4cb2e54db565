// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.log;

import android.util.Log;

/** The SDK's log, written to Logcat under "SWLog". */
public class SWLog {
    private static final String TAG = "SWLog";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    /** {@code module} is the SDK part the message comes from. */
    public static void i(int module, String msg) {
        Log.i(TAG, "[" + module + "] " + msg);
    }

    public static void ex(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
