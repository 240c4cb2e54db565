/*
 * Bottom dialog whose content is inflated from a caller-supplied layout resource id. newInstance
 * stores that id, and initView reads it. After initView, callers reach the inflated view through
 * getView or customView to wire it up. The optional callback fires from onDialogCancel.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.nordanix.cloudphone.common.base.CommonCallBack

class CommonBottomDialog(mContext: Context) : BaseDialog(mContext) {

    /**
     * Stays 0 unless newInstance sets it.
     */
    private var layoutId = 0
    private var callback: CommonCallBack? = null

    companion object {
        fun newInstance(mContext: Context, layoutId: Int): CommonBottomDialog {
            return CommonBottomDialog(mContext).also {
                it.layoutId = layoutId
            }
        }
    }

    public override fun initView() {
        setContentView(LayoutInflater.from(mContext).inflate(layoutId, null), true, Gravity.BOTTOM)
    }

    /**
     * getView and customView both return the same contentView, which exists only after
     * initView.
     */
    fun getView(): View {
        return contentView
    }

    val customView: View
        get() = contentView

    fun setCallback(callback: CommonCallBack) {
        this.callback = callback
    }

    override fun onDialogCancel() {
        callback?.callback()
    }
}
