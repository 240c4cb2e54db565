/*
 * Shows each sort option's name in the theme color when it is the checked option and in the normal
 * text color otherwise.
 */
package com.nordanix.cloudphone.app.cloudphone

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.SortData

import java.util.ArrayList

class CloudPhoneSortAdapter(listData: ArrayList<SortData>) : BaseQuickAdapter<SortData, BaseViewHolder>(
    R.layout.item_cloud_phone_sort, listData
) {
    override fun convert(holder: BaseViewHolder, item: SortData) {
        holder.setText(R.id.tvSort,item.sortName)
        // The color depends only on isCheck, so the list has to be notified after the checked
        // option changes for the highlight to move.
        holder.setTextColor(
            R.id.tvSort,
            if (item.isCheck){ ContextCompat.getColor(context, R.color.color_app_theme)} else ContextCompat.getColor(context, R.color.color_text)
        )
    }
}
