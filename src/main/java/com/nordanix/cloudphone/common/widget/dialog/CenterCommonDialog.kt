/*
 * Shows an arbitrary layout as a dialog, with the layout id, outside-touch flag and width fraction
 * stored by newInstance and applied when initView inflates the layout.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View

class CenterCommonDialog constructor(mContext: Context) : BaseDialog(mContext) {

    /**
     * Stays 0 unless set through newInstance, and inflating 0 throws Resources.NotFoundException.
     */
    private var layoutId: Int = 0
    private var canTouchOutside: Boolean = true
    private var widthPercent: Float = 0.8f

    companion object {
        fun newInstance(
            mContext: Context,
            layoutId: Int,
            canTouchOutside: Boolean = true,
            widthPercent: Float = 0.8f
        ) = CenterCommonDialog(mContext).apply {
            this.layoutId = layoutId
            this.canTouchOutside = canTouchOutside
            this.widthPercent = widthPercent
        }
    }

    public override fun initView() {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null), canTouchOutside, widthPercent)
    }

    /**
     * Both accessors return the root view inflated by initView.
     */
    val customView: View
        get() = contentView

    fun getView(): View {
        return contentView
    }
}
