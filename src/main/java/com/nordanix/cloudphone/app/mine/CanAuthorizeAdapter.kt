/*
 * Binds authorizable cloud phone instances into rows of the renew-device item layout, showing
 * package name, instance name, id and remaining time.
 */
package com.nordanix.cloudphone.app.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.common.util.CloudPhoneUtils

class CanAuthorizeAdapter(listData: ArrayList<AuthorizeInstance>) :
    BaseQuickAdapter<AuthorizeInstance, BaseViewHolder>(R.layout.item_renew_device, listData) {
    override fun convert(holder: BaseViewHolder, item: AuthorizeInstance) {
        holder.setText(R.id.tvPackage, CloudPhoneUtils.formatVipName2(item))
        holder.setText(R.id.tvDeviceName, item.instanceName)
        holder.setText(R.id.tvDeviceId, item.instanceId.toString())
        holder.setText(R.id.tvExpireTime, "剩余时间:" + item.timeRemaining)
        // The check icon is hidden on every row, while its image is still chosen from isCheck
        // below.
        holder.setGone(R.id.ivCheck, true)
        if (item.isCheck){
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_check)
        }else{
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_uncheck)
        }
    }
}
