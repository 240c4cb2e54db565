/*
 * Lists uploading install packages with icon, name, target phone, size, status text and a progress
 * bar. Rows enter edit mode only when canEdit and isEdit are both set, and each setter rebinds
 * every row. Updates to a single row go through the payload convert, where the payload type
 * selects what is redrawn: a Boolean for the check mark, an Int for progress, and the string
 * "status" for the status label, retry button and final progress. The retry button reports the row
 * position to the listener set through setUploadingActionListener.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UploadingApkData
import com.nordanix.cloudphone.common.base.AdapterButtonActionListener

class UploadingApkAdapter(listData: ArrayList<UploadingApkData>) : BaseQuickAdapter<UploadingApkData, BaseViewHolder>(
    R.layout.item_uploading, listData
) {
    private var isEdit = false
    private var canEdit = false
    private var adapterButtonActionListener: AdapterButtonActionListener? = null

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
        notifyDataSetChanged()
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setUploadingActionListener(adapterButtonActionListener: AdapterButtonActionListener) {
        this.adapterButtonActionListener = adapterButtonActionListener
    }


    override fun convert(holder: BaseViewHolder, item: UploadingApkData) {
        val ivCheck = holder.getView<ImageView>(R.id.ivCheck)
        val actionButton = holder.getView<ImageView>(R.id.ivAction)
        // Checkboxes show only when editing is both allowed and turned on; the icon is set here
        // before VISIBLE is returned, so it reflects isCheck.
        ivCheck.visibility = if (isEdit && canEdit) {
            if (item.isCheck) ivCheck.setImageResource(R.mipmap.icon_local_app_choose) else ivCheck.setImageResource(
                R.mipmap.icon_local_app_default
            )
            View.VISIBLE
        } else {
            View.GONE
        }
        // On a full bind the retry button follows needReUpload; the payload path below decides
        // from uploadStatus instead.
        actionButton.visibility = if (item.needReUpload) View.VISIBLE else View.GONE
        if (item.icon == null) {
            //设置默认图片
            holder.setImageResource(R.id.ivLogo, R.mipmap.icon_apk)
        } else {
            holder.setImageDrawable(R.id.ivLogo, item.icon)
        }
        holder.setText(R.id.tvName, item.appName)
        holder.setText(R.id.tvPhone, item.phoneName)
        // formatShortFileSize gives a short, locale-aware size, so for example 1536000 bytes shows
        // roughly as 1.5 MB.
        val size = Formatter.formatShortFileSize(context, item.appSize).trim()
        holder.setText(R.id.tvSize, size)
        //设置当前上传状态
        holder.setText(R.id.tvStatus, item.uploadStatus.getStatus())
        //重传按钮点击
        actionButton.setOnClickListener { adapterButtonActionListener?.actionButtonClick(holder.layoutPosition) }
        //进度
        val progressBar = holder.getView<ProgressBar>(R.id.pbUploading)
        // Waiting uploads (status 1) always show an empty bar, whatever uploadProgress holds.
        if (item.uploadStatus == 1) {
            progressBar.progress = 0
        } else {
            progressBar.progress = item.uploadProgress
        }
    }

    override fun convert(holder: BaseViewHolder, item: UploadingApkData, payloads: List<Any>) {
        // Each payload type is checked with any, so a single notify can carry several payload
        // types and every matching part is redrawn.
        if (payloads.any { it is Boolean }) {
            holder.setImageResource(
                R.id.ivCheck,
                if (item.isCheck) R.mipmap.icon_local_app_choose else R.mipmap.icon_local_app_default
            )
        }
        if (payloads.any { it is Int }) {
            holder.getView<ProgressBar>(R.id.pbUploading).progress = item.uploadProgress
        }
        if (payloads.any { it is String }) {//刷新对应状态
            if (payloads.contains("status")) {
                holder.setText(R.id.tvStatus, item.uploadStatus.getStatus())
                // setGone hides the retry button unless the status is 4, which getStatus labels as
                // failed.
                holder.setGone(
                    R.id.ivAction,
                    item.uploadStatus != 4
                )
                // On success (status 3) the bar is forced to full, regardless of the last reported
                // uploadProgress.
                if (item.uploadStatus == 3) {
                    val progressBar = holder.getView<ProgressBar>(R.id.pbUploading)
                    progressBar.progress = 100
                }
            }
        }
    }

    /**
     * Maps status codes to labels: 1 is waiting, 2 is uploading, 3 is success, and any other
     * value, including 4, is shown as failed.
     */
    private fun Int.getStatus(): String {
        return when (this) {
            1 -> "等待上传"
            2 -> "正在上传"
            3 -> "上传成功"
            else -> "上传失败"
        }
    }
}
