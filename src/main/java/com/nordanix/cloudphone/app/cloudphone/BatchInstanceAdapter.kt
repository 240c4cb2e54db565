/*
 * Shows one cloud phone per row in the batch list: its package name, instance name, instance id
 * and remaining time, with a check icon chosen from `isCheck`. Tapping a row does not change
 * `isCheck` here. It only reports the phone's `customGroupId` and `id` to the registered callback,
 * which must flip the flag and refresh the list.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.common.util.CloudPhoneUtils

/**
 * 批量操作子节点适配器
 */
class BatchInstanceAdapter(listData: ArrayList<CloudPhone>) :
    BaseQuickAdapter<CloudPhone, BaseViewHolder>(R.layout.item_batch_operation_child, listData) {

    /**
     * Stays null until `setCallback` is called; row taps before that do nothing.
     */
    private var callback: BatchOperationCheckChange? = null

    fun setCallback(callback: BatchOperationCheckChange) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: CloudPhone) {
        holder.setText(R.id.tvPackage, CloudPhoneUtils.formatVipName(item))
        holder.setText(R.id.tvDeviceName, item.instanceName)
        holder.setText(R.id.tvDeviceId, "${item.instanceId}")
        val times = "${item.expireTime}"
        holder.setText(R.id.tvExpireTime, "剩余时间:${times}")
        if (item.isCheck) {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_check)
        } else {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_uncheck)
        }
        // Passes `customGroupId`, not `groupId` as `BatchOperationChildAdapter` does, so the
        // listener gets this adapter's grouping key.
        holder.itemView.setOnClickListener {
            this@BatchInstanceAdapter.callback?.childCheckChange(item.customGroupId, item.id)
        }
    }
}
