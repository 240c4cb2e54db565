/*
 * Adds scaling on top of the base view's color blend, driven by the same enter and leave
 * fractions.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 颜色渐变且带缩放的标题：选中时原大小，未选中时缩小到 minScale
 */
class ScaleColorPagerTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
    var minScale = 0.75f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // The title grows from minScale to 1: with minScale 0.75 and enterPercent 0.5, the scale
        // is 0.75 + 0.25*0.5 = 0.875.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Mirrors onEnter, shrinking from 1 to minScale as leavePercent goes from 0 to 1.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
    }
}
