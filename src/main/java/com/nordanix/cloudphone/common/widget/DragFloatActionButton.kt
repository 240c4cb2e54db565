/*
 * Lets an image view be dragged around inside its parent and then glides it to an edge when the
 * finger lifts. A down event records the raw touch point and the parent's size. Each move shifts x
 * and y by the raw pointer delta, clamped to the parent. On release the view snaps to the nearest
 * edge within snapThreshold, or else slides sideways to the left or right. performSnapAnimation
 * runs the 500 ms decelerating animations for both touch snapping and snapToEdge, and isNotDrag
 * decides whether a gesture is consumed here or passed to the ImageView's own click handling.
 */
package com.nordanix.cloudphone.common.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import kotlin.math.sqrt

class DragFloatActionButton : ImageView {
    /**
     * Raw screen coordinates of the last processed pointer position; each move is measured from
     * these, so they advance only when the view actually moves.
     */
    private var lastX = 0
    private var lastY = 0
    /**
     * Cleared on every down and set on moves once the parent size is known; while true, isNotDrag
     * reports false and the gesture is consumed as a drag.
     */
    private var isDrag = false
    private var isRight = false // 是否在右边吸附
    private var isTop = true // 是否在顶部吸附
    
    // 边界数据
    private var parentWidth = 0
    /**
     * Captured from the parent on each down event, so a resize during a gesture is only seen on
     * the next touch; both stay 0 until the first touch, so snapToEdge called earlier animates
     * toward a zero-sized parent.
     */
    private var parentHeight = 0
    
    // 是否可以移动
    private var isCanMove = true
    
    // 吸附阈值 (像素)
    private var snapThreshold = 100
    
    // 当前吸附的边缘
    private var snappedEdge = Edge.NONE
    
    /**
     * NONE is the starting state and the result for unknown names passed to snapToEdge;
     * performSnapAnimation does nothing for it.
     */
    private enum class Edge {
        LEFT, RIGHT, TOP, BOTTOM, NONE
    }
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.rawX.toInt()
        val touchY = event.rawY.toInt()
        
        // With movement disabled every event goes straight to the ImageView, so clicks still work
        // but no position is tracked.
        if (!isCanMove) {
            return super.onTouchEvent(event)
        }
        
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                // Keeps an enclosing scrolling parent from taking over the gesture once the finger
                // starts moving.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = touchX
                lastY = touchY
                
                // 获取父布局的宽高
                if (parent != null) {
                    val group = parent as ViewGroup
                    parentHeight = group.height
                    parentWidth = group.width
                }
            }
            
            MotionEvent.ACTION_MOVE -> {
                val wasDrag = isDrag
                // Any move after the parent size is known marks the gesture as a drag, however
                // small, so even a slight slip stops isNotDrag from treating it as a tap.
                isDrag = parentHeight > 0 && parentWidth != 0
                val dx = touchX - lastX
                val dy = touchY - lastY
                
                // 计算移动距离
                val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                // Integer rounding means a one-pixel jitter (dx=1, dy=0 gives distance 1) still
                // moves the view, while a zero delta leaves isDrag as it was.
                if (distance == 0) {
                    isDrag = wasDrag
                } else {
                    // 更新位置
                    var newX = x + dx.toFloat()
                    // View coordinates follow the raw finger delta one to one, so the button keeps
                    // its offset under the finger.
                    var newY = y + dy.toFloat()
                    
                    // 边界处理 - 允许移动到屏幕边缘
                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > parentWidth - width) {
                        // Example: parentWidth 1080, width 150 and newX 1000 clamp to 930, leaving
                        // the right side flush with the parent.
                        newX = (parentWidth - width).toFloat()
                    }
                    
                    if (newY < 0) {
                        newY = 0f
                    } else if (newY + height > parentHeight) {
                        newY = (parentHeight - height).toFloat()
                    }
                    
                    // Setting x and y changes the translation, so the view moves without a new
                    // layout pass.
                    x = newX
                    y = newY
                    
                    // The anchor moves only together with the view; a zero delta keeps the old
                    // anchor.
                    lastX = touchX
                    lastY = touchY
                }
            }
            
            MotionEvent.ACTION_UP -> {
                // Runs the snap unless the gesture was a tap on a button that already touches an
                // edge.
                if (!isNotDrag()) {
                    isPressed = false
                    
                    // 吸附效果
                    val left = x
                    // Gaps to each side in pixels; with a 1080x1920 parent and a 150x150 button at
                    // x=40, y=600 they are 40, 890, 600 and 1170, so the minimum 40 is under the
                    // default 100 and the button snaps left.
                    val right = parentWidth - x - width
                    val top = y
                    val bottom = parentHeight - y - height
                    
                    // 找到最近的边
                    val minDistance = minOf(left, right, top, bottom)
                    
                    // When no gap is under the threshold, the fallback compares the raw touch
                    // point, not the view's position, with half the parent's size and animates
                    // only x; y stays where it was dropped.
                    if (minDistance < snapThreshold) {
                        // Branches match by value in order, so a tie between gaps resolves to
                        // left, then right, then top, then bottom.
                        when (minDistance) {
                            left -> {
                                // 左边
                                performSnapAnimation(Edge.LEFT)
                                snappedEdge = Edge.LEFT
                                isRight = false
                            }
                            right -> {
                                // 右边
                                performSnapAnimation(Edge.RIGHT)
                                snappedEdge = Edge.RIGHT
                                isRight = true
                            }
                            top -> {
                                // 上边
                                performSnapAnimation(Edge.TOP)
                                snappedEdge = Edge.TOP
                                isTop = true
                            }
                            bottom -> {
                                // 下边
                                performSnapAnimation(Edge.BOTTOM)
                                snappedEdge = Edge.BOTTOM
                                isTop = false
                            }
                        }
                    } else {
                        // 优先左右吸附
                        if (touchX >= parentWidth / 2) {
                            // 靠右，吸附到右边
                            val animator = ObjectAnimator.ofFloat(
                                this, "x", x, (parentWidth - width).toFloat()
                            )
                            animator.interpolator = DecelerateInterpolator()
                            animator.duration = 500
                            animator.start()
                            isRight = true
                            snappedEdge = Edge.RIGHT
                        } else {
                            // 靠左，吸附到左边
                            val animator = ObjectAnimator.ofFloat(
                                this, "x", x, 0f
                            )
                            animator.interpolator = DecelerateInterpolator()
                            animator.duration = 500
                            animator.start()
                            isRight = false
                            snappedEdge = Edge.LEFT
                        }
                        
                        // Derived from the raw touch Y because the fallback does not move the
                        // button vertically.
                        isTop = touchY <= parentHeight / 2
                    }
                }
            }
        }
        
        // A finished drag, or a touch on a button away from every edge, is consumed here without
        // calling super; only a non-drag touch at an edge reaches the ImageView's press and click
        // handling.
        return !isNotDrag() || super.onTouchEvent(event)
    }
    
    /**
     * 执行吸附动画
     * @param edge 要吸附的边缘
     */
    private fun performSnapAnimation(edge: Edge) {
        // 保存当前位置
        val startX = x
        // Start values are read before any animator starts, so both axes begin from the same
        // position; the main axis goes to the edge, while the other axis animates only if it lies
        // outside the parent.
        val startY = y
        
        // NONE falls to the empty else branch and leaves the view where it is.
        when (edge) {
            Edge.LEFT -> {
                // 吸附到左边
                val animator = ObjectAnimator.ofFloat(this, "x", startX, 0f)
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 500
                animator.start()
                
                // 确保Y坐标在有效范围内
                val validY = startY.coerceIn(0f, (parentHeight - height).toFloat().coerceAtLeast(0f))
                // coerceAtLeast(0f) keeps the upper bound from dropping below zero when the button
                // is taller than its parent, which would make coerceIn throw; with parentHeight
                // 1920, height 150 and startY 1850, validY is 1770.
                if (startY != validY) {
                    // 如果Y坐标超出范围，调整Y坐标
                    val yAnimator = ObjectAnimator.ofFloat(this, "y", startY, validY)
                    yAnimator.interpolator = DecelerateInterpolator()
                    yAnimator.duration = 500
                    yAnimator.start()
                }
            }
            
            Edge.RIGHT -> {
                // 吸附到右边
                val animator = ObjectAnimator.ofFloat(
                    this, "x", startX, (parentWidth - width).toFloat()
                )
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 500
                animator.start()
                
                // 确保Y坐标在有效范围内
                val validY = startY.coerceIn(0f, (parentHeight - height).toFloat().coerceAtLeast(0f))
                if (startY != validY) {
                    // 如果Y坐标超出范围，调整Y坐标
                    val yAnimator = ObjectAnimator.ofFloat(this, "y", startY, validY)
                    yAnimator.interpolator = DecelerateInterpolator()
                    yAnimator.duration = 500
                    yAnimator.start()
                }
            }
            
            Edge.TOP -> {
                // 吸附到上边
                val animator = ObjectAnimator.ofFloat(this, "y", startY, 0f)
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 500
                animator.start()
                
                // 确保X坐标在有效范围内
                val validX = startX.coerceIn(0f, (parentWidth - width).toFloat().coerceAtLeast(0f))
                if (startX != validX) {
                    // 如果X坐标超出范围，调整X坐标
                    val xAnimator = ObjectAnimator.ofFloat(this, "x", startX, validX)
                    xAnimator.interpolator = DecelerateInterpolator()
                    xAnimator.duration = 500
                    xAnimator.start()
                }
            }
            
            Edge.BOTTOM -> {
                // 吸附到下边
                val animator = ObjectAnimator.ofFloat(
                    this, "y", startY, (parentHeight - height).toFloat()
                )
                animator.interpolator = DecelerateInterpolator()
                animator.duration = 500
                animator.start()
                
                // 确保X坐标在有效范围内
                val validX = startX.coerceIn(0f, (parentWidth - width).toFloat().coerceAtLeast(0f))
                if (startX != validX) {
                    // 如果X坐标超出范围，调整X坐标
                    val xAnimator = ObjectAnimator.ofFloat(this, "x", startX, validX)
                    xAnimator.interpolator = DecelerateInterpolator()
                    xAnimator.duration = 500
                    xAnimator.start()
                }
            }
            
            else -> {}
        }
    }
    
    /**
     * 设置吸附阈值
     * @param threshold 吸附阈值(像素)
     */
    fun setSnapThreshold(threshold: Int) {
        // Compared with the smallest gap on release using a strict less-than, so 0 disables
        // nearest-edge snapping and every release takes the left/right fallback.
        this.snapThreshold = threshold
    }
    
    /**
     * 设置是否可以移动
     * @param canMove 是否可以移动
     */
    fun setMovable(canMove: Boolean) {
        // Read at the start of each event, so false also skips the release snap of a gesture
        // already in progress.
        this.isCanMove = canMove
    }
    
    /**
     * 判断是否不是拖动事件  单纯点击事件
     * @return 未拖动且位于边缘时返回true
     */
    private fun isNotDrag(): Boolean {
        // 只有在明确不是拖动的情况下且在边缘位置才返回true
        val onLeftEdge = x <= 0f
        // Uses the parent size from the last down event; with a zero-sized parent the right and
        // bottom tests hold for nearly any position.
        val onRightEdge = x >= parentWidth - width
        val onTopEdge = y <= 0f
        val onBottomEdge = y >= parentHeight - height
        
        // 只有当按钮在屏幕边缘且没有明显拖动时，才认为是点击而非拖动
        return !isDrag && (onLeftEdge || onRightEdge || onTopEdge || onBottomEdge)
    }
    
    /**
     * 获取当前吸附的边缘
     * @return 当前吸附的边缘
     */
    fun getSnappedEdge(): String {
        // Returns the edge as text using the same names that snapToEdge accepts.
        return when (snappedEdge) {
            Edge.LEFT -> "LEFT"
            Edge.RIGHT -> "RIGHT"
            Edge.TOP -> "TOP"
            Edge.BOTTOM -> "BOTTOM"
            Edge.NONE -> "NONE"
        }
    }
    
    /**
     * 手动触发吸附动画到指定边缘
     * @param edge 边缘名称 (LEFT, RIGHT, TOP, BOTTOM)
     */
    fun snapToEdge(edge: String) {
        // Matching ignores case; any other name maps to NONE and the call does nothing.
        val targetEdge = when (edge.uppercase()) {
            "LEFT" -> Edge.LEFT
            "RIGHT" -> Edge.RIGHT
            "TOP" -> Edge.TOP
            "BOTTOM" -> Edge.BOTTOM
            else -> Edge.NONE
        }
        
        if (targetEdge != Edge.NONE) {
            performSnapAnimation(targetEdge)
            snappedEdge = targetEdge
            // Both flags come from the target alone, so snapping LEFT or RIGHT also sets isTop
            // false, and TOP sets isRight false.
            isRight = targetEdge == Edge.RIGHT
            isTop = targetEdge == Edge.TOP
        }
    }
    
    /**
     * 调试方法：打印当前按钮位置和屏幕尺寸信息
     */
    fun debugPosition() {
        // Prints through println; the four distances are the same gaps the release snap compares.
        println("Button Position: X=${x}, Y=${y}")
        println("Parent Size: ${parentWidth} x ${parentHeight}")
        println("Button Size: ${width} x ${height}")
        println("Left Distance: ${x}")
        println("Right Distance: ${parentWidth - x - width}")
        println("Top Distance: ${y}")
        println("Bottom Distance: ${parentHeight - y - height}")
        println("Snap Threshold: $snapThreshold")
        println("Current Edge: ${getSnappedEdge()}")
    }
}
