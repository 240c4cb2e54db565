/*
 * Binds each PhoneModel's label to an item_phone_model row, in the theme colour when checked and
 * in grey otherwise, and hides the divider under the last row.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.PhoneModel

/**
功能：机型适配
 */
class PhoneModelAdapter(listData: ArrayList<PhoneModel>) :
    BaseQuickAdapter<PhoneModel, BaseViewHolder>(R.layout.item_phone_model, listData) {
    override fun convert(holder: BaseViewHolder, item: PhoneModel) {
        // Both branches set a colour because a recycled holder would otherwise keep the previous
        // item's colour.
        if (item.check) {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.color_app_theme))
        } else {
            holder.setTextColor(R.id.tvName, Color.parseColor("#666666"))
        }
        holder.setText(R.id.tvName, item.label)

        // Only the row at the last data index loses its divider; the else branch restores it on
        // reused holders.
        if (holder.layoutPosition == data.size - 1) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setGone(R.id.line, false)
        }
    }

}
