/*
 * Shows each VipVersion's name in a TextView and swaps its background drawable and text colour by
 * isCheck, so how a row looks as selected follows only the item's flag.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.VipVersion

class VipVersionAdapter(listData: ArrayList<VipVersion>) :
    BaseQuickAdapter<VipVersion, BaseViewHolder>(R.layout.item_vip_version, listData) {

    override fun convert(holder: BaseViewHolder, item: VipVersion) {
        val tvVersion = holder.getView<TextView>(R.id.tvVersion)
        tvVersion.text = item.versionName
        // Both branches set background and colour, so recycled views never carry over the previous
        // item's look.
        if (item.isCheck) {
            tvVersion.setBackgroundResource(R.drawable.shape_vip_version_check)
            tvVersion.setTextColor(Color.parseColor("#886DF3"))
        } else {
            tvVersion.setBackgroundResource(R.drawable.shape_vip_version_uncheck)
            tvVersion.setTextColor(Color.parseColor("#999CA7"))
        }
    }
}
