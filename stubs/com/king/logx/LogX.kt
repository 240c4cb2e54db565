// Stand-in for LogX 1.1.0 (com.github.jenly1314:logx, not served on Maven Central): only the members this
// project calls.
package com.king.logx

import android.util.Log

/** Logs to Logcat under the name of the calling class, [offset] frames above the logger. */
object LogX {
    fun offset(offset: Int) = Logger(offset)

    class Logger(private val offset: Int) {
        fun log(priority: Int, message: String) {
            val caller = Throwable().stackTrace.getOrNull(offset)
            Log.println(priority, caller?.className?.substringAfterLast('.') ?: "LogX", message)
        }
    }
}
