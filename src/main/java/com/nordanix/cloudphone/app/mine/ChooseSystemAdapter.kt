/*
 * Binds each ActivationCodePackage to an item_system row, showing its deviceVersionName and a
 * check icon chosen from its check flag.
 */
package com.nordanix.cloudphone.app.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage

/**
 * <pre>
 *     des     : 选择系统列表适配器
 * </pre>
 */
class ChooseSystemAdapter(listData: ArrayList<ActivationCodePackage>) :
    BaseQuickAdapter<ActivationCodePackage, BaseViewHolder>(R.layout.item_system, listData) {

    override fun convert(holder: BaseViewHolder, item: ActivationCodePackage) {
        holder.setText(R.id.tvSystem, item.deviceVersionName)
        // The icon only mirrors item.check, so a selection change shows only after the flag is
        // updated and the adapter is notified.
        holder.setImageResource(
            R.id.ivCheck,
            if (item.check) R.mipmap.icon_renew_device_check else R.mipmap.icon_renew_device_uncheck
        )
    }
}
