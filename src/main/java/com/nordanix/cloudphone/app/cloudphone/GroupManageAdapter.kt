/*
 * Binds one expandable row per group. Each row shows the group name with its instance count and
 * holds a nested list of instances. Expansion state lives in each item's isExpand, so a recycled
 * row is restored on its next bind. Child check changes, edit taps and delete taps all pass
 * through this adapter to the one GroupManageCallBack. Acting on them is left to the owner of that
 * callback.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.common.base.GroupManageCallBack
import com.nordanix.cloudphone.common.util.Utils

class GroupManageAdapter(listData: ArrayList<GroupPhoneData>) :
    BaseQuickAdapter<GroupPhoneData, BaseViewHolder>(R.layout.item_group_manage, listData) {

    /**
     * Stays null until setCallback is called. Until then, clicks and check changes are silently
     * dropped through the `?.` calls.
     */
    private var callback: GroupManageCallBack? = null

    fun setCallback(callback: GroupManageCallBack) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: GroupPhoneData) {
        // A null instanceList counts as 0. For example, group "A" with 3 instances is shown as
        // "A(3)".
        val instanceListSize = item.instanceList?.size ?: 0
        holder.setText(R.id.tvGroupName, item.groupName + "(" + instanceListSize + ")")
        holder.setGone(R.id.line, !item.isExpand)
        holder.setGone(R.id.rvPhone, !item.isExpand)
        // A group with no instances gets a disabled header, so its click listener never fires and
        // the group cannot be expanded.
        holder.setEnabled(R.id.clGroup, instanceListSize != 0)
        val rvPhone = holder.getView<RecyclerView>(R.id.rvPhone)
        // A fresh layout manager and child adapter are created on every bind, so a recycled view
        // never keeps the previous group's instances.
        rvPhone.layoutManager = LinearLayoutManager(context)
        val batchOperationChildAdapter =
            BatchOperationChildAdapter(item.instanceList ?: arrayListOf())
        rvPhone.adapter = batchOperationChildAdapter
        batchOperationChildAdapter.setCallback(object : BatchOperationCheckChange {
            override fun childCheckChange(groupId: Int, childId: Long) {
                callback?.childCheckChange(groupId, childId)
            }

        })
        val tvGroupName = holder.getView<TextView>(R.id.tvGroupName)
        // The visibility was just set from isExpand. The arrow therefore points up for an expanded
        // group and down for a collapsed one.
        tvGroupName.setCompoundDrawables(
            null,
            null,
            if (rvPhone.visibility == View.VISIBLE) Utils.getDrawable(
                context,
                R.mipmap.icon_arrow_item_up
            ) else Utils.getDrawable(
                context,
                R.mipmap.icon_arrow_item_down
            ), null
        )
        val clGroup = holder.getView<ConstraintLayout>(R.id.clGroup)
        clGroup.setOnClickListener {
            // Both toggles read rvPhone's visibility before it changes. The divider must be
            // toggled first, because toggling rvPhone first would flip the value the divider
            // reads.
            holder.setGone(R.id.line, rvPhone.visibility == View.VISIBLE)
            holder.setGone(R.id.rvPhone, rvPhone.visibility == View.VISIBLE)
            tvGroupName.setCompoundDrawables(
                null, null, if (rvPhone.visibility == View.VISIBLE) Utils.getDrawable(
                    context,
                    R.mipmap.icon_arrow_item_up
                ) else Utils.getDrawable(
                    context,
                    R.mipmap.icon_arrow_item_down
                ), null
            )
            // The new state is stored back on the item so a later rebind shows the same expansion.
            item.isExpand = rvPhone.visibility == View.VISIBLE
        }
        val ivEdit = holder.getView<ImageView>(R.id.ivEdit)
        ivEdit.setOnClickListener {
            // Only the group id is passed. Renaming and deleting are done by the callback owner.
            callback?.groupNameEdit(item.id)
        }
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
        ivDelete.setOnClickListener {
            callback?.groupDelete(item.id)
        }
    }
}
