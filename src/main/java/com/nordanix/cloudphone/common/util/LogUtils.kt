/*
 * Logging helper whose showLogE discards every message it receives.
 */
package com.nordanix.cloudphone.common.util

object LogUtils {
    fun showLogE(log: String, tag: String = "terry") {
        // 日志输出已关闭
    }
}
