/*
 * Centered dialog with a title, a message, an optional close icon and cancel and confirm buttons;
 * setContentView receives 0.8f. The lateinit fields are read in initView, so the dialog must be
 * built through newInstance. Each outcome reaches the callback by its own path. Confirm calls
 * callback(), then checkCallback(0), then dismisses. Cancel dismisses, then calls
 * checkCallback(-1). Any other dismissal, such as the close icon, is reported as checkCallback(-1)
 * by the dismiss listener.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.CommonCallBack

class CommonCenterDialog(mContext: Context) : BaseDialog(mContext) {

    private lateinit var titleStr: String
    private var needClose: Boolean = true
    private lateinit var contentStr: String
    /**
     * isCancel and isConfirm record which button closed the dialog, so the dismiss listener can
     * tell button dismissals from the rest.
     */
    private var isCancel: Boolean = false
    private var isConfirm: Boolean = false
    private lateinit var callback: CommonCallBack

    companion object {
        fun newInstance(
            mContext: Context,
            titleStr: String,
            needClose: Boolean = true,
            contentStr: String,
            callback: CommonCallBack
        ): CommonCenterDialog {
            return CommonCenterDialog(mContext).also {
                it.titleStr = titleStr
                it.needClose = needClose
                it.contentStr = contentStr
                it.callback = callback
                it.isConfirm = false
            }
        }
    }

    override fun initView() {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        contentView = inflater.inflate(R.layout.dialog_common_center, null)
        val tvTitle: TextView = contentView.findViewById(R.id.tvTitle)
        val tvContent: TextView = contentView.findViewById(R.id.tvContent)
        val ivClose: ImageView = contentView.findViewById(R.id.ivClose)
        val btnCancel: QMUIRoundButton = contentView.findViewById(R.id.btnCancel)
        val btnConfirm: QMUIRoundButton = contentView.findViewById(R.id.btnConfirm)

        tvTitle.text = titleStr
        tvContent.text = contentStr
        ivClose.visibility = if (needClose) View.VISIBLE else View.GONE
        ivClose.setOnClickListener {
            dismissDialog()
        }
        btnCancel.setOnClickListener {
            // Set before dismissDialog so the dismiss listener does not report -1 a second time.
            isCancel = true
            dismissDialog()
            callback.checkCallback(-1)
        }
        btnConfirm.setOnClickListener {
            // Set first for the same reason; on confirm, the callbacks run before the dialog is
            // dismissed.
            isConfirm = true
            callback.callback()
            callback.checkCallback(0)
            dismissDialog()
        }
        // Reached with both flags false when the close icon or any other non-button path dismisses
        // the dialog.
        setOnDismissListener {
            if (!isConfirm && !isCancel) {
                callback.checkCallback(-1)
            }
        }

        setContentView(contentView, true, 0.8f)
    }
}
