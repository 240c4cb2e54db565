/*
 * Shows a dialog with three choice buttons and a close icon. Each choice button reports a fixed
 * code through the callback's checkCallback and then dismisses, while the close icon dismisses
 * without reporting anything. Build it with newInstance, which assigns the callback that the click
 * handlers read.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.CommonCallBack

class UpdateInstanceBrandDialog(mContext: Context) : BaseDialog(mContext) {
    /**
     * Late-initialised, so a choice click before newInstance has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: CommonCallBack

    override fun initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_instance_brand, null)

        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissDialog()
        }

        //自定义
        contentView.findViewById<QMUIRoundButton>(R.id.btnCustom).setOnClickListener {
            // The custom button reports 3, PAD reports 1 and random reports 2.
            callback.checkCallback(3)
            dismissDialog()
        }

        //PAD
        contentView.findViewById<QMUIRoundButton>(R.id.btnPad).setOnClickListener {
            callback.checkCallback(1)
            dismissDialog()
        }

        //随机
        contentView.findViewById<QMUIRoundButton>(R.id.btnRandom).setOnClickListener {
            callback.checkCallback(2)
            dismissDialog()
        }

        setContentView(contentView, true, 0.8f)
    }

    companion object {
        fun newInstance(
            mContext: Context,
            callback: CommonCallBack
        ): UpdateInstanceBrandDialog {
            val updateVersionDialog = UpdateInstanceBrandDialog(mContext)
            updateVersionDialog.callback = callback
            return updateVersionDialog
        }
    }
}
