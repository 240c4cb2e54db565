/*
 * Binds each ActivationCodeDevice in the renew list to an item row: name, instance ID, remaining
 * time with a prefix, and a check icon that follows isCheck.
 */
package com.nordanix.cloudphone.app.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeDevice

class RenewDeviceAdapter(listData:ArrayList<ActivationCodeDevice>)
    : BaseQuickAdapter<ActivationCodeDevice, BaseViewHolder>(R.layout.item_renew_device,listData){

    override fun convert(holder: BaseViewHolder, item: ActivationCodeDevice) {
        // The package label is always cleared to empty text.
        holder.setText(R.id.tvPackage,"")
        holder.setText(R.id.tvDeviceName,item.instanceName)
        holder.setText(R.id.tvDeviceId,item.userInstanceId.toString())
        holder.setText(R.id.tvExpireTime,"剩余时间:"+item.timeRemaining)
        // Rows are recycled, so both branches set the icon, and isCheck alone decides which one
        // shows.
        if (item.isCheck){
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_check)
        }else{
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_uncheck)
        }

    }
}
