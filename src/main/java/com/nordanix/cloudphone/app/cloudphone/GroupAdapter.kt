/*
 * Shows each group as its name with the instance count in parentheses, highlighted in the theme
 * color when checked.
 */
package com.nordanix.cloudphone.app.cloudphone

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GroupData

import java.util.ArrayList

class GroupAdapter(listData: ArrayList<GroupData>) : BaseQuickAdapter<GroupData, BaseViewHolder>(
    R.layout.item_clound_phone_group, listData
) {
    override fun convert(holder: BaseViewHolder, item: GroupData) {
        // For example, groupName "Work" with instanceCount 3 is shown as "Work(3)".
        holder.setText(R.id.tvGroup, item.groupName+"("+item.instanceCount+")")
        holder.setTextColor(
            R.id.tvGroup,
            if (item.isCheck){ ContextCompat.getColor(context, R.color.color_app_theme)} else ContextCompat.getColor(context, R.color.color_text)
        )
    }
}
