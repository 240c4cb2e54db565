/*
 * Shows a list of device names as item_checked_device rows, writing each string into tvName; the
 * list passed in becomes the adapter's data.
 */
package com.nordanix.cloudphone.app.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R

/**
 * 已选设备名称列表适配器
 */
class CheckedDeviceAdapter(listData: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_checked_device, listData) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvName, item)
    }
}
