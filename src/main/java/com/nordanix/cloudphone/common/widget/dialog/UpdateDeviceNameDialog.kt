/*
 * Reuses the group-name layout with its own title and hint. newInstance sets callback, which the
 * confirm button reads, so the dialog should be built through newInstance.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.UpdateNameCallBack

/**
 * 云手机重命名弹窗（与分组名称弹窗共用布局）；确认时把输入内容交给回调，空名称由调用方处理
 */
class UpdateDeviceNameDialog(mContext: Activity) : BaseDialog(mContext) {
    private lateinit var callback: UpdateNameCallBack

    override fun initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_group_name, null)
        contentView.findViewById<TextView>(R.id.title).text = "修改名称"
        val etName = contentView.findViewById<EditText>(R.id.etName)
        etName.hint = "请输入云手机名称"
        contentView.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Clearing only empties the field, and the dialog stays open.
            etName.setText("")
        }
        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissDialog()
        }
        // Cancel and the close icon both dismiss the dialog without calling back.
        contentView.findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            dismissDialog()
        }
        contentView.findViewById<QMUIRoundButton>(R.id.btnConfirm).setOnClickListener {
            // Confirm passes the raw text, spaces included, and closes the dialog in the same tap.
            callback.callback(etName.text.toString())
            dismissDialog()
        }
        setContentView(contentView, true, Gravity.BOTTOM)
    }

    companion object {
        fun newInstance(mContext: Activity, callback: UpdateNameCallBack): UpdateDeviceNameDialog {
            val dialog = UpdateDeviceNameDialog(mContext)
            dialog.callback = callback
            return dialog
        }
    }
}
