/*
 * Builds its content in code rather than from a layout: a centered row with a spinner and a gray
 * label inside SimpleComponent. The refresh layout drives it through onStateChanged while the user
 * pulls and through onFinish once the refresh ends. After init, only these two methods change the
 * spinner and the text.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * 下拉刷新头：加载圈 + 状态文字
 */
class CustomRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {
    private val tvState = TextView(context)
    private val progressBar = ProgressBar(context)

    init {
        val size = ConvertUtils.dp2px(20f)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.HORIZONTAL
        content.gravity = Gravity.CENTER_VERTICAL
        progressBar.visibility = View.GONE
        // The spinner is a 20dp square with 8dp of space before the label, for example 60px by
        // 60px plus 24px at density 3.
        content.addView(progressBar, LinearLayout.LayoutParams(size, size).apply { marginEnd = ConvertUtils.dp2px(8f) })
        tvState.textSize = 14f
        tvState.setTextColor(Color.parseColor("#999999"))
        tvState.text = "下拉刷新"
        content.addView(tvState)
        addView(content, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
        // Keeps the header at least 60dp tall, however small the row is.
        minimumHeight = ConvertUtils.dp2px(60f)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // Both the idle state and pulling short of the trigger show the hint and hide the
            // spinner, which also resets the header after a finished refresh.
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                progressBar.visibility = View.GONE
                tvState.text = "下拉刷新"
            }
            RefreshState.ReleaseToRefresh -> tvState.text = "释放立即刷新"
            RefreshState.RefreshReleased, RefreshState.Refreshing -> {
                progressBar.visibility = View.VISIBLE
                tvState.text = "正在刷新..."
            }
            else -> {}
        }
    }

    /**
     * @return 结束后保持显示结果文字的时长（毫秒）
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progressBar.visibility = View.GONE
        tvState.text = if (success) "刷新完成" else "刷新失败"
        // The refresh layout waits these 500 ms before collapsing, so the result text stays
        // readable.
        return 500
    }
}
