/*
 * Caps a NestedScrollView's height at a fraction of the default display's height, taken from the
 * max_height_scrollview styleable and defaulting to 0.5. On every measure the vertical spec is
 * replaced by an AT_MOST spec of that size, so content shorter than the cap wraps and taller
 * content scrolls.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import com.nordanix.cloudphone.R

/**
 *  MaxHeightNestedScrollView 最大高度比例控制
 */
class MaxHeightNestedScrollView : NestedScrollView {

    private var maxHeightPercent: Float = 0.5f

    constructor(context: Context):this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?):this(context,attributeSet,0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {

        val lv = context.obtainStyledAttributes(attributeSet, R.styleable.max_height_scrollview)
        // Index 0 is the first attribute of the styleable; with no attributes set the fraction
        // stays at 0.5.
        maxHeightPercent = lv.getFloat(0, 0.5f)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var hs = heightMeasureSpec

        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // 获取默认显示设备的宽高
            val defaultDisplay = wm.defaultDisplay

            // 获取解析度
            val outMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(outMetrics)

            // 返回当前的高度
            val height = outMetrics.heightPixels

            // Example: a 2000 px tall display at 0.5 gives AT_MOST 1000, and the height spec from
            // the parent is not consulted.
            hs = MeasureSpec.makeMeasureSpec((height * maxHeightPercent).toInt(), MeasureSpec.AT_MOST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, hs)
    }

}
