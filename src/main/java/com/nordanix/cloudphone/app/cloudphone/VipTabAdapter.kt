/*
 * Renders each VipTab as a CheckBox row whose checked state mirrors item.isCheck.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.VipTab

class VipTabAdapter(listData: ArrayList<VipTab>) :
    BaseQuickAdapter<VipTab, BaseViewHolder>(R.layout.item_vip, listData) {

    override fun convert(holder: BaseViewHolder, item: VipTab) {
        holder.setText(R.id.cbVip, item.vipName)
        val cbVip = holder.getView<CheckBox>(R.id.cbVip)
        // Disabled and unclickable so taps never toggle the box itself; its state changes only
        // through isCheck and a rebind.
        cbVip.isEnabled = false
        cbVip.isClickable = false
        cbVip.isChecked = item.isCheck
    }
}
