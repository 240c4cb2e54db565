/*
 * Binds each PhoneBrand to an item_phone_model row, showing the brand in the theme colour when
 * checked and in grey otherwise, with the divider hidden under the last row.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.PhoneBrand

/**
功能：机型品牌适配
 */
class PhoneBrandAdapter(listData: ArrayList<PhoneBrand>) :
    BaseQuickAdapter<PhoneBrand, BaseViewHolder>(R.layout.item_phone_model, listData) {
    override fun convert(holder: BaseViewHolder, item: PhoneBrand) {
        // Both colour branches are set on every bind because recycled holders keep whatever colour
        // they were last given.
        if (item.check) {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_app_theme))
        } else {
            holder.setTextColor(R.id.tvName, Color.parseColor("#666666"))
        }
        holder.setText(R.id.tvName, item.brand)

        // The else branch restores the divider on recycled holders that were last bound at the
        // final position.
        if (holder.layoutPosition == data.size - 1) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setGone(R.id.line, false)
        }

    }

}
