/*
 * Asks the user to confirm a cloud phone reset. The dialog must be built through newInstance,
 * which sets the lateinit callback. On each showDialog, a ResetTimeCount countdown starts on the
 * reset button. Pressing reset dismisses the dialog and then calls the callback. Cancel and close
 * only dismiss.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.widget.count.ResetTimeCount

class ResetCloudPhoneDialog(mContext: Context) : BaseDialog(mContext){

    /**
     * Set only by newInstance. If the dialog is constructed directly, pressing reset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: CommonCallBack
    /**
     * Kept as a field, not a local, because showDialog hands it to the countdown.
     */
    private lateinit var btnReset: Button

    override fun initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reset_phone, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.ivClose)
        val btnCancel = contentView.findViewById<QMUIRoundButton>(R.id.btnCancel)
        btnReset = contentView.findViewById(R.id.btnReset)

        ivClose.setOnClickListener { dismissDialog() }

        btnCancel.setOnClickListener { dismissDialog() }

        btnReset.setOnClickListener {
            dismissDialog()
            // Runs after dismissDialog, so the callback's work starts with the dialog already
            // closed.
            callback.callback()
        }

        setContentView(contentView,true,0.8f)
    }

    override fun showDialog() {
        super.showDialog()
        // Starts a new countdown on every show. btnReset is lateinit, so initView must already
        // have run by this point or this line throws.
        ResetTimeCount(ResetTimeCount.MILL_IS_IN_FUTURE, ResetTimeCount.COUNT_DOWN_INTERVAL, btnReset).start()
    }

    companion object{
        fun newInstance(mContext: Context,callback: CommonCallBack): ResetCloudPhoneDialog {
           val dialog = ResetCloudPhoneDialog(mContext)
            dialog.callback = callback
            return dialog
        }
    }
}
