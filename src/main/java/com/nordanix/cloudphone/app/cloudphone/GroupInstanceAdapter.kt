/*
 * Lists groups as "name(count)" rows, each with a move button that reports the row's groupId to a
 * GroupManageCallBack.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GroupInfo
import com.nordanix.cloudphone.common.base.GroupManageCallBack

import java.util.ArrayList

class GroupInstanceAdapter(listData: ArrayList<GroupInfo>) : BaseQuickAdapter<GroupInfo, BaseViewHolder>(
    R.layout.item_group_instance, listData
) {
    /**
     * Stays null until setCallback is called; until then, move taps do nothing.
     */
    private var callback: GroupManageCallBack? = null

    fun setCallback(callback: GroupManageCallBack) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: GroupInfo) {
        holder.setText(R.id.tvGroupName,item.groupName + "("+ item.instanceCount + ")")
        // ClickUtils global debouncing drops rapid repeated taps. The listener is set again on
        // each bind, so it sends the groupId of the row currently shown.
        ClickUtils.applyGlobalDebouncing(holder.getView(R.id.btnMove)){
           callback?.groupMove(item.groupId)
        }
    }
}
