/*
 * Turns a RecyclerView into a one-item-per-page pager by attaching a PagerSnapHelper, and mirrors
 * its scrolling onto an optional MagicIndicator and OnPageChangeListener. Each constructor
 * installs the same scroll listener. While the list is scrolling, that listener feeds the
 * indicator a fractional offset toward the snapped page, and when scrolling stops it reports the
 * snapped page as selected. mCurrentPosition remembers the last page reported, so the listener
 * fires only on a change, and bind or setOnPageChangeListener seed it so the indicator and
 * listener start in step.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import net.lucode.hackware.magicindicator.MagicIndicator

class PagerSnapRecyclerView : RecyclerView {

    /**
     * Null until bind is called; every indicator update is skipped while it is null.
     */
    private var mMagicIndicator: MagicIndicator? = null

    /**
     * Last page passed to the listener; it is compared on idle so that repeat selections are
     * suppressed.
     */
    private var mCurrentPosition = 0

    private var mOnPageChangeListener: OnPageChangeListener? = null

    /**
     * Only read inside the scroll listener that writes it.
     */
    private var mScrollState: Int = 0

    /**
     * One helper shared by snapping, offset calculation and getCurrentPosition.
     */
    private val mPagerSnapHelper by lazy {
        PagerSnapHelper()
    }

    constructor(context: Context) : super(context) {
        // Attaching makes flings settle on a single child, which the listener below treats as the
        // page.
        mPagerSnapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                mScrollState = newState
                // Only a settled scroll counts as a selection: the indicator hears of it every
                // time, but the listener only when the page differs from mCurrentPosition.
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentPosition = getCurrentPosition()
                    if (mMagicIndicator != null) {
                        mMagicIndicator!!.onPageSelected(currentPosition)
                    }

                    if (mCurrentPosition != currentPosition) {
                        mCurrentPosition = currentPosition
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener?.onPageSelected(currentPosition)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mMagicIndicator != null) {
                    // With no snap view nothing is laid out, so no offset can be computed.
                    val snapView = mPagerSnapHelper.findSnapView(layoutManager) ?: return
                    val currentPosition = getChildAdapterPosition(snapView)
                    val distance = mPagerSnapHelper.calculateDistanceToFinalSnap(layoutManager!!, snapView)
                    // A zero horizontal distance means the page is already aligned; the idle
                    // callback covers that case.
                    if (distance == null || distance[0] == 0) {
                        return
                    }
                    // The offset is the fraction of a page the snap view still has to travel, with
                    // the sign flipped: a width of 1000 and a distance of -250 give 0.25.
                    val offset: Float = (-distance[0]) * 1.0f / snapView.width
                    mMagicIndicator!!.onPageScrolled(currentPosition, offset, 0)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same snap helper and scroll listener as the one-argument constructor.
        mPagerSnapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                mScrollState = newState
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentPosition = getCurrentPosition()
                    if (mMagicIndicator != null) {
                        mMagicIndicator!!.onPageSelected(currentPosition)
                    }

                    if (mCurrentPosition != currentPosition) {
                        mCurrentPosition = currentPosition
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener?.onPageSelected(currentPosition)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mMagicIndicator != null) {
                    val snapView = mPagerSnapHelper.findSnapView(layoutManager) ?: return
                    val currentPosition = getChildAdapterPosition(snapView)
                    val distance = mPagerSnapHelper.calculateDistanceToFinalSnap(layoutManager!!, snapView)
                    if (distance == null || distance[0] == 0) {
                        return
                    }
                    val offset: Float = (-distance[0]) * 1.0f / snapView.width
                    mMagicIndicator!!.onPageScrolled(currentPosition, offset, 0)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Same snap helper and scroll listener as the other constructors.
        mPagerSnapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                mScrollState = newState
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentPosition = getCurrentPosition()
                    if (mMagicIndicator != null) {
                        mMagicIndicator!!.onPageSelected(currentPosition)
                    }

                    if (mCurrentPosition != currentPosition) {
                        mCurrentPosition = currentPosition
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener?.onPageSelected(currentPosition)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mMagicIndicator != null) {
                    val snapView = mPagerSnapHelper.findSnapView(layoutManager) ?: return
                    val currentPosition = getChildAdapterPosition(snapView)
                    val distance = mPagerSnapHelper.calculateDistanceToFinalSnap(layoutManager!!, snapView)
                    if (distance == null || distance[0] == 0) {
                        return
                    }
                    val offset: Float = (-distance[0]) * 1.0f / snapView.width
                    mMagicIndicator!!.onPageScrolled(currentPosition, offset, 0)
                }
            }
        })
    }

    /**
     * Resets the pager state to page 0 for a newly bound indicator and tells both the indicator
     * and any listener, without scrolling the list.
     */
    fun bind(magicIndicator: MagicIndicator?) {
        mMagicIndicator = magicIndicator
        mMagicIndicator?.onPageSelected(0)
        mCurrentPosition = 0
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener?.onPageSelected(0)
        }
    }

    /**
     * 滚动事件监听
     * @param listener OnPageChangeListener
     */
    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        mOnPageChangeListener = listener
        if (mOnPageChangeListener != null && mMagicIndicator != null) {
            // Replays the current page to a new listener, but only once an indicator has been
            // bound.
            mOnPageChangeListener!!.onPageSelected(mCurrentPosition)
        }
    }

    /**
     * 滚动到指定位置
     * @param index Int
     */
    fun setCurrentPosition(index: Int) {
        val layoutManager = layoutManager
        if (layoutManager != null) {
            // If the list is already on the target page, no scroll starts and no idle event fires,
            // so the listener is called directly. Nothing happens at all without a layout manager.
            if (getCurrentPosition() == index) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener!!.onPageSelected(index)
                }
            } else {
                // The idle callback reports the new page once the smooth scroll settles.
                smoothScrollToPosition(index)
            }
        }
    }

    /**
     * 获取当前位置
     * @return Int
     */
    fun getCurrentPosition(): Int {
        // Falls back to 0 when no snap view is found, such as with an empty list or a missing
        // layout manager.
        val snapView = mPagerSnapHelper.findSnapView(layoutManager) ?: return 0
        return getChildAdapterPosition(snapView)
    }

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
    }
}
