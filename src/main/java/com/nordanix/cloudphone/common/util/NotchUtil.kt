/*
 * Both helpers act on the given activity's window and only use the cutout APIs from Android P on.
 * Older versions get the fullscreen flag only and are never counted as notched.
 */
package com.nordanix.cloudphone.common.util

import android.app.Activity
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

/**
 * 刘海屏工具：隐藏状态栏、判断是否为刘海屏
 */
object NotchUtil {

    /**
     * 全屏隐藏状态栏；Android P 及以上允许内容延伸到刘海区域
     */
    fun hideStatusBar(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Assigning the attributes back is what applies the changed cutout mode to the window.
            window.attributes = lp
        }
    }

    /**
     * 是否为刘海屏：Android P 及以上以窗口的 DisplayCutout 为准，insets 为空（未附着窗口）时视为否
     */
    fun IsNotchScreen(activity: Activity, windowInsets: WindowInsets?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return windowInsets?.displayCutout != null
        }
        return false
    }
}
