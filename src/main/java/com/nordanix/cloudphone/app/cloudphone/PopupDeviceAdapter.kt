/*
 * Binds each CloudPhone's instanceName to an item_popup_device row and gives the checked device a
 * dark background.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
功能：弹窗设备列表
 */
class PopupDeviceAdapter(listData: ArrayList<CloudPhone>) :
    BaseQuickAdapter<CloudPhone, BaseViewHolder>(R.layout.item_popup_device, listData) {
    override fun convert(holder: BaseViewHolder, item: CloudPhone) {

        if (item.isCheck) {
            holder.setBackgroundColor(R.id.llDevice, Color.parseColor("#2E2E37"))
        } else {
            // The 00 alpha prefix gives the same hue fully transparent, so unchecked rows show no
            // background, and setting it on every bind clears the colour from reused holders.
            holder.setBackgroundColor(R.id.llDevice, Color.parseColor("#002E2E37"))
        }
        holder.setText(R.id.tvDeviceName, item.instanceName)
    }

}
