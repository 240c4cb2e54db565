/*
 * Shows the version number and release notes from an UpdateVersion. Tapping update switches the
 * button to a progress bar and invokes the callback, and updateProgress then moves the bar. The
 * forceUpdate flag decides how the dialog can be closed: when it is 0, the close icon shows,
 * tapping the notes dismisses, and the same result is passed to setContentView. Build it with
 * newInstance, which sets both late-initialised fields right after construction, because initView
 * reads updateVersion and throws if it is unset.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.blankj.utilcode.util.ClickUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.common.base.CommonCallBack

/**
 * 显示更新信息、开始升级
 * */
class UpdateVersionDialog(mContext: Context) : BaseDialog(mContext) {

    private lateinit var updateVersion: UpdateVersion
    private lateinit var callback: CommonCallBack

    /**
     * Null until initView runs, so updateProgress calls before then do nothing.
     */
    private var pbDownload: BGAProgressBar? = null

    override fun initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_version, null)

        val tvUpdateTitle = contentView.findViewById<TextView>(R.id.tvUpdateTitle)
        val ivClose = contentView.findViewById<ImageView>(R.id.ivClose)
        val tvVersionContent = contentView.findViewById<TextView>(R.id.tvVersionContent)
        val btnUpdate = contentView.findViewById<QMUIRoundButton>(R.id.btnUpdate)
        pbDownload = contentView.findViewById(R.id.pbDownload)


        tvUpdateTitle.text =  String.format(mContext.getString(R.string.string_format_version_title),updateVersion.version)
        tvVersionContent.text = updateVersion.content

        // The click is debounced so rapid taps don't invoke the callback twice. Once the update
        // starts, back presses and outside touches no longer cancel the dialog, even when the
        // update is optional.
        ClickUtils.applyGlobalDebouncing(btnUpdate) {
            //屏蔽除home键以外的键，给屏蔽
            mDialog?.setCanceledOnTouchOutside(false)
            mDialog?.setCancelable(false)

            btnUpdate.visibility = View.GONE
            pbDownload!!.visibility = View.VISIBLE

            callback.callback()
        }

        tvVersionContent.setOnClickListener {
            // Dismisses only for optional updates whose download has not started, since the update
            // button is hidden once it begins.
            if (updateVersion.forceUpdate == 0 && btnUpdate.visibility == View.VISIBLE) {
                dismissDialog()
            }
        }

        ivClose.visibility = if (updateVersion.forceUpdate == 0) View.VISIBLE else View.GONE
        ivClose.setOnClickListener {
            dismissDialog()
        }

        setContentView(
            contentView,
            updateVersion.forceUpdate == 0,
            .8f,
            Gravity.CENTER
        )
    }

    fun updateProgress(progress : Int){
        pbDownload?.setProgress(progress)
        // postInvalidate queues the redraw on the UI thread, so progress can be reported from a
        // background thread.
        pbDownload?.postInvalidate()
    }

    companion object {
        fun newInstance(
            mContext: Context,
            updateVersion: UpdateVersion,
            callback : CommonCallBack
        ): UpdateVersionDialog {
            val updateVersionDialog = UpdateVersionDialog(mContext)
            updateVersionDialog.updateVersion = updateVersion
            updateVersionDialog.callback = callback
            return updateVersionDialog
        }
    }
}
