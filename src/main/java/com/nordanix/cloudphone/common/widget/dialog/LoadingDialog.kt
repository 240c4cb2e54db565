/*
 * Wraps a layout chosen by the caller as a loading dialog. newInstance stores the layout id, width
 * fraction, cancel flag and an optional dismiss listener, and initView inflates that layout and
 * passes the values on to BaseDialog. Both showDialog overloads look up a TextView with id
 * tvLoading in contentView and set its text, so the supplied layout must contain that id.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.nordanix.cloudphone.R

class  LoadingDialog(mContext: Context) : BaseDialog( mContext) {

    private var layoutId = 0
    private var onDismissCallback: DialogInterface.OnDismissListener? = null
    private var canTouchCancel = true
    /**
     * The default of 0.5f is passed as the third argument to setContentView; newInstance uses the
     * same default.
     */
    private var widthPercent = 0.5f

    companion object{
        fun newInstance(
            mContext: Context,  @LayoutRes layoutId : Int,
            widthPercent : Float = 0.5f, canTouchCancel : Boolean = true,
            onDismissCallback: DialogInterface.OnDismissListener? = null
        ): LoadingDialog {
            val loadingDialog = LoadingDialog(mContext)
            loadingDialog.layoutId = layoutId
            loadingDialog.widthPercent = widthPercent
            loadingDialog.canTouchCancel = canTouchCancel
            loadingDialog.onDismissCallback = onDismissCallback
            return loadingDialog
        }
    }

    public override fun initView() {
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(layoutId, null)
        // 对话框消失的监听
        setOnDismissListener { dialog -> onDismissCallback?.onDismiss(getDialog()) }
        setContentView(view,canTouchCancel,widthPercent)
    }

    /**
     * Sets the caller's message in tvLoading before showing; the no-argument overload below always
     * writes 正在加载 instead.
     */
    fun showDialog(text:String){
        contentView.findViewById<TextView>(R.id.tvLoading).text = text
        super.showDialog()
    }

    override fun showDialog() {
        contentView.findViewById<TextView>(R.id.tvLoading).text = "正在加载"
        super.showDialog()
    }

    /**
     * Gives callers the inflated content view so they can reach views other than tvLoading.
     */
    fun getView(): View {
        return contentView
    }
}
