/*
 * Binds upload history entries to list rows, showing each file's icon, name, time, target phone
 * name and a status text, plus a check icon while in edit mode. Names ending in "apk" get install
 * wording, and other files get upload wording. A partial bind with a payload updates only the
 * check icon (Boolean payload) or the status and new-dot (String payload) without a full rebind.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryData

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 历史APK列表适配器
 */
  class HistoryApkAdapter(listData: CopyOnWriteArrayList<UploadHistoryData>) :
      BaseQuickAdapter<UploadHistoryData, BaseViewHolder>(R.layout.item_history, listData) {

  /**
   * When true, each row shows its check icon; setEdit rebinds all rows to apply the change.
   */
  private var isEdit = false
  private var instanceNameMap: Map<String, String>? = null

  fun setEdit(isEdit: Boolean) {
    this.isEdit = isEdit
    notifyDataSetChanged()
  }

  fun setInstanceNameMap(instanceNameMaps: Map<String, String>) {
    // No refresh follows, so only rows bound afterwards show the new names.
    instanceNameMap = instanceNameMaps
  }

  override fun convert(holder: BaseViewHolder, item: UploadHistoryData) {
    holder.getView<ImageView>(R.id.ivCheck).run {
      if (isEdit) {
        if (item.isCheck) this.setImageResource(R.mipmap.icon_local_app_choose)
        else this.setImageResource(R.mipmap.icon_local_app_default)
        visibility = View.VISIBLE
      } else visibility = View.GONE
    }
    holder.setGone(R.id.historyDot, !item.isNew)

    holder.getView<ImageView>(R.id.ivLogo).run {
      this.setImageResource(
          if (item.fileName.endsWith("apk")) R.mipmap.icon_apk else R.mipmap.icon_file)
    }
    // Removes every ".apk" occurrence in the name, not just the suffix.
    holder.setText(R.id.tvName, item.fileName.replace(".apk", ""))
    // updateTime is shown when it is present; otherwise createTime is shown.
    holder.setText(R.id.tvDate, if (item.updateTime.isNullOrEmpty()) item.createTime else item.updateTime)
    holder.setText(R.id.tvPhone, (instanceNameMap?.get(item.instanceCode) ?: "云手机"))
    val status = item.status
    // -1 and 3 mean failed, 100 and 2 succeeded, 0 and 10 in progress, and -100 waiting. Any other
    // code shows installing for apk files; for other files, 1 shows uploaded and anything else
    // shows uploading. For example, status 1 on "a.apk" shows the installing text.
    holder.setText(
        R.id.tvStatus,
        when (status) {
          -1,
          3 -> //失败
              if (item.fileName.endsWith("apk")) "安装失败" else "上传失败"
          100,
          2 -> {
            if (item.fileName.endsWith("apk")) "安装成功" else "上传成功"
          }
          0,
          10 ->
              if (item.fileName.endsWith("apk")) "上传云手机安装中" else "正在上传至云手机"
          -100 -> if (item.fileName.endsWith("apk")) "等待安装中" else "等待上传中"
          else ->
              if (item.fileName.endsWith("apk")) "上传云手机安装中"
          else if (status == 1) "上传成功"
          else "正在上传至云手机"
        },
    )
  }

  override fun convert(holder: BaseViewHolder, item: UploadHistoryData, payloads: List<Any>) {
    // Only the first payload decides what is updated, so the list must hold at least one element.
    if (payloads[0] is Boolean) {
      holder.setImageResource(
          R.id.ivCheck,
          if (item.isCheck) R.mipmap.icon_local_app_choose else R.mipmap.icon_local_app_default)
    } else if (payloads[0] is String) {
      // The status shows item.msg here rather than the code-based text from the full bind.
      holder.setText(R.id.tvStatus, item.msg)
      holder.setGone(R.id.historyDot, !item.isNew)
    }
  }


}
