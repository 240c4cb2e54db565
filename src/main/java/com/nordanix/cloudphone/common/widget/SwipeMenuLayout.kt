/*
 * Reveals the menu by scrolling this view's own content rather than moving the children. The menus
 * are laid out past the right edge, and a scrollX between 0 and menuWidth decides how much of them
 * shows. The touch methods turn horizontal drags into scrollX, and startSettle with computeScroll
 * animate to fully open or fully closed before firing the callback.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import com.nordanix.cloudphone.common.base.OnMoveEndCallBack
import kotlin.math.abs

/**
 * 左滑菜单：第一个子 View 为内容，其余子 View 依次排在内容右侧作为菜单，左滑展开、右滑收起，
 * 滑动结束时回调是否展开
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val scroller = OverScroller(context)
    private var swipeEnable = true
    private var onMoveEndCallBack: OnMoveEndCallBack? = null
    /**
     * Holds the sum of the visible menu widths, recomputed on every layout. Drags clamp scrollX to
     * this value.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var isDragging = false
    private var isSettling = false

    /** 菜单是否展开 */
    var isExpand = false
        private set

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
    }

    fun setOnMoveEndCallBack(callBack: OnMoveEndCallBack) {
        onMoveEndCallBack = callBack
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight + paddingTop + paddingBottom
        // The menus get exactly the content's height, so they line up with the row.
        val menuHeightSpec = MeasureSpec.makeMeasureSpec(content.measuredHeight, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.layoutParams.width), menuHeightSpec)
        }
        // Only the content width counts here, so the menus stay outside the view's bounds until
        // they are scrolled in.
        setMeasuredDimension(resolveSize(content.measuredWidth + paddingLeft + paddingRight, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        val content = getChildAt(0)
        content.layout(paddingLeft, paddingTop, paddingLeft + content.measuredWidth, paddingTop + content.measuredHeight)
        var left = paddingLeft + content.measuredWidth
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            left += child.measuredWidth
        }
        // For example, two visible menus 80 and 120 wide leave left at the content width plus 200,
        // so menuWidth is 200.
        menuWidth = left - paddingLeft - content.measuredWidth
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // The gesture is taken only for a move that leans horizontal and passes the touch
                // slop. A mostly vertical move stays with the parent's scrolling.
                if (swipeEnable && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // 展开时点击内容区域收起菜单
                if (isExpand && ev.x < width - scrollX) {
                    smoothClose()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // This check is needed because, with no consuming child, onInterceptTouchEvent is
                // not called for the moves. downX still comes from its down event.
                if (!isDragging && swipeEnable && abs(event.x - downX) > touchSlop) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (isDragging) {
                    // Moving the finger left raises scrollX: scrollX 150, lastX 400 and x 370 give
                    // 180. The clamp keeps the result within 0..menuWidth.
                    val target = (scrollX + (lastX - event.x).toInt()).coerceIn(0, menuWidth)
                    scrollTo(target, 0)
                }
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    // Snaps at the halfway point: with menuWidth 200, a scrollX of 101 expands and
                    // 100 closes.
                    if (scrollX > menuWidth / 2) smoothExpand() else smoothClose()
                }
            }
        }
        return true
    }

    fun smoothExpand() {
        // isExpand changes when the animation starts, so callers already see the target state
        // during the 250 ms settle.
        isExpand = true
        startSettle(menuWidth)
    }

    fun smoothClose() {
        isExpand = false
        startSettle(0)
    }

    private fun startSettle(targetX: Int) {
        scroller.abortAnimation()
        // The settle starts from wherever a drag or an earlier settle left scrollX. A zero
        // distance still runs the full 250 ms and ends with a callback.
        scroller.startScroll(scrollX, 0, targetX - scrollX, 0, 250)
        isSettling = true
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        } else if (isSettling) {
            isSettling = false
            // The callback runs once per settle, after the scroller has reached its end.
            onMoveEndCallBack?.onMoveEndCallback(isExpand)
        }
    }
}
