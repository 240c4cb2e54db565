/*
 * Reads the real size of the default display and classifies its aspect ratio. Most checks fold
 * portrait into landscape by putting the longer side first, divide long by short as a float, and
 * compare the result with a target within ±0.01. getScreenRatioString is the exception: it reduces
 * the raw width and height by their greatest common divisor instead.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.nordanix.cloudphone.common.util.LogUtils

/**
 * 屏幕比例检测工具
 */
object ScreenRatioChecker {
    // 标准16:9比例（1280/720 或 1920/1080均为此比例）
    private const val STANDARD_RATIO_16_9 = 16f / 9f
    
    // 比例比较的允许误差
    private const val RATIO_TOLERANCE = 0.01f
    
    /**
     * 判断当前设备屏幕比例是否为16:9
     * @param context 上下文对象
     * @return 是否为16:9比例
     */
    fun is16to9Ratio(context: Context): Boolean {
        val metrics = getDisplayMetrics(context)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        
        // 兼容竖屏/横屏状态，统一按宽大于高计算
        val (landscapeWidth, landscapeHeight) = if (screenWidth >= screenHeight) {
            screenWidth to screenHeight
        } else {
            screenHeight to screenWidth
        }

        
        // 计算实际屏幕比例
        val actualRatio = landscapeWidth.toFloat() / landscapeHeight.toFloat()
        
        // 与标准16:9比例比较（允许一定误差）
        LogUtils.showLogE("当前屏幕是否为16:9 -》${(Math.abs(actualRatio - STANDARD_RATIO_16_9) <= RATIO_TOLERANCE)}")
        // Same test as the one logged above, so ratios from about 1.7678 to 1.7878 pass.
        return Math.abs(actualRatio - STANDARD_RATIO_16_9) <= RATIO_TOLERANCE
    }
    
    /**
     * 获取当前设备屏幕比例（字符串格式）
     * @param context 上下文对象
     * @return 例如 "16:9"
     */
    fun getScreenRatioString(context: Context): String {
        val metrics = getDisplayMetrics(context)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        
        // 计算最大公约数找到最简比例
        val gcd = greatestCommonDivisor(width, height)
        val widthRatio = width / gcd
        val heightRatio = height / gcd
        
        return "$widthRatio:$heightRatio"
    }
    
    /**
     * 获取当前设备屏幕比例（小数格式）
     * @param context 上下文对象
     * @return 例如 1.778f
     */
    fun getScreenRatioValue(context: Context): Float {
        val metrics = getDisplayMetrics(context)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        
        // 兼容横竖屏
        val (landscapeWidth, landscapeHeight) = if (width >= height) {
            width to height
        } else {
            height to width
        }
        
        // Never below 1 for a nonzero display, since the longer side is always the numerator.
        return landscapeWidth.toFloat() / landscapeHeight.toFloat()
    }
    
    /**
     * 判断特定比例（如常见的16:9、18:9等）
     * @param context 上下文对象
     * @param targetWidth 目标宽度比例（如16）
     * @param targetHeight 目标高度比例（如9）
     * @return 是否匹配目标比例
     */
    fun isSpecificRatio(context: Context, targetWidth: Int, targetHeight: Int): Boolean {
        val metrics = getDisplayMetrics(context)
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        
        // 兼容横竖屏
        val (landscapeWidth, landscapeHeight) = if (width >= height) {
            width to height
        } else {
            height to width
        }
        
        val actualRatio = landscapeWidth.toFloat() / landscapeHeight.toFloat()
        // Example: 18 and 9 give 2.0, which a 2160x1080 screen matches exactly.
        val targetRatio = targetWidth.toFloat() / targetHeight.toFloat()
        
        return Math.abs(actualRatio - targetRatio) <= RATIO_TOLERANCE
    }
    
    /**
     * 获取常见屏幕比例类型描述
     * @param context 上下文对象
     * @return 比例类型字符串（如 "16:9 (传统比例)"）
     */
    fun getScreenRatioType(context: Context): String {
        val ratio = getScreenRatioValue(context)
        
        // The branches are checked in order and the first match wins; the targets lie at least
        // 0.055 apart, so the 0.01 window never matches two. Anything unmatched is expressed
        // against 9 with two decimals, so a ratio of 2.1 becomes "18.90:9".
        return when {
            Math.abs(ratio - 16f/9f) <= RATIO_TOLERANCE -> "16:9 (传统比例)"
            Math.abs(ratio - 18f/9f) <= RATIO_TOLERANCE -> "18:9 (全面屏)"
            Math.abs(ratio - 19.5f/9f) <= RATIO_TOLERANCE -> "19.5:9 (刘海屏)"
            Math.abs(ratio - 20f/9f) <= RATIO_TOLERANCE -> "20:9 (超长屏)"
            Math.abs(ratio - 4f/3f) <= RATIO_TOLERANCE -> "4:3 (平板常见)"
            else -> "自定义比例: %.2f:9".format(ratio * 9)
        }
    }
    
    // 获取显示指标
    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics gives the full display size, including the areas covered by system bars.
        windowManager.defaultDisplay.getRealMetrics(metrics) // 使用真实尺寸
        return metrics
    }
    
    // 计算最大公约数
    private fun greatestCommonDivisor(a: Int, b: Int): Int {
        // Euclid's algorithm: (1920, 1080) → (1080, 840) → (840, 240) → (240, 120) → (120, 0),
        // which returns 120.
        return if (b == 0) a else greatestCommonDivisor(b, a % b)
    }
}
