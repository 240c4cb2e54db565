/*
 * Thin wrappers over android.util.Log. Each level method runs its message through String.format
 * with args before logging, and logCallerTrace logs the current thread with a stack trace.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static void logCallerTrace(String tag, String message) {
        String base = "callerTrace: " + message + " | thread=" + Thread.currentThread().getName() + " tid="
                + Thread.currentThread().getId();
        // A new Throwable is created only to capture the current call stack; it is never thrown.
        String stack = Log.getStackTraceString(new Throwable());
        Log.i(tag, base + "\n" + stack);
    }

    public static void logError(String tag, String method, Object... args) {
        Log.e(tag, String.format(method, args));
    }

    public static void logInfo(String tag, String method, Object... args) {
        Log.i(tag, String.format(method, args));
    }

    public static void logWarn(String tag, String method, Object... args) {
        Log.w(tag, String.format(method, args));
    }
}
