/*
 * Shows groups of cloud phones, each with a header and a nested list that can expand, built from
 * `BatchOperationChildAdapter`. Check state moves both ways. Tapping a child toggles that child,
 * and the group's `isCheck` is then updated from how many children are checked. Tapping the group
 * check icon copies its new state to every child. Both paths refresh this adapter and then report
 * to the outer `BatchOperationCheckChange` callback. Expand state lives in `isExpand` on each
 * item, so it survives full rebinds.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange

/**
 * 批量操作列表适配器
 */
class BatchOperationAdapter(listData: ArrayList<GroupPhoneData>) :
    BaseQuickAdapter<GroupPhoneData, BaseViewHolder>(R.layout.item_batch_operation_group, listData) {

    private var callback: BatchOperationCheckChange? = null

    fun setCallback(callback: BatchOperationCheckChange) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: GroupPhoneData) {
        // A null `instanceList` counts as 0. That disables the header click and hides the group
        // check icon.
        val size = item.instanceList?.size ?: 0
        holder.setText(R.id.tvGroupName, item.groupName)
        holder.setText(R.id.tvInstanceCount, "共${size}台")
        // Visibility comes from `isExpand` on every bind, so `notifyDataSetChanged` keeps each
        // group open or closed.
        holder.setGone(R.id.line, !item.isExpand)
        holder.setGone(R.id.rvPhone, !item.isExpand)
        holder.setEnabled(R.id.clGroup, size != 0)
        holder.setVisible(R.id.ivCheck, size != 0)
        if (item.isCheck) {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_check)
        } else {
            holder.setImageResource(R.id.ivCheck, R.mipmap.icon_renew_device_uncheck)
        }
        val rvPhone = holder.getView<RecyclerView>(R.id.rvPhone)
        rvPhone.layoutManager = LinearLayoutManager(context)
        // A new child adapter is built on each bind over the group's own list objects. Child
        // `isCheck` writes therefore change this group's data directly.
        val batchOperationChildAdapter = BatchOperationChildAdapter(item.instanceList ?: ArrayList())
        rvPhone.adapter = batchOperationChildAdapter
        batchOperationChildAdapter.setCallback(object : BatchOperationCheckChange {
            override fun childCheckChange(groupId: Int, childId: Long) {
                // The child adapter has already flipped the tapped item. For example, with 3
                // instances: if a checked group drops to 2 checked, it becomes unchecked; if an
                // unchecked group reaches 3, it becomes checked. The `!!` is only reached when
                // `instanceList` was non-null, because a null list gives an empty child adapter
                // with no rows to tap.
                var check = 0
                batchOperationChildAdapter.data.forEach {
                    if (it.isCheck) {
                        check++
                    }
                }
                if (item.isCheck) {
                    if (check != item.instanceList!!.size) {
                        item.isCheck = false
                    }
                } else {
                    if (check == item.instanceList!!.size) {
                        item.isCheck = true
                    }
                }
                // The full refresh redraws the header check icon and rebuilds the child lists from
                // the updated flags.
                this@BatchOperationAdapter.notifyDataSetChanged()
                this@BatchOperationAdapter.callback?.childCheckChange(groupId, childId)
            }
        })
        // Reads the visibility just set from `isExpand`: up arrow when open, down arrow when
        // closed.
        holder.setImageResource(R.id.ivArrow, if (rvPhone.visibility == View.VISIBLE) R.mipmap.icon_group_arrow_up else R.mipmap.icon_group_arrow_down)
        holder.getView<ConstraintLayout>(R.id.clGroup).setOnClickListener {
            // The divider is hidden or shown first, using the old `rvPhone` visibility, so it
            // matches the list. After the next line the visibility has flipped, so the arrow and
            // `isExpand` read the new state.
            holder.setGone(R.id.line, rvPhone.visibility == View.VISIBLE)
            holder.setGone(R.id.rvPhone, rvPhone.visibility == View.VISIBLE)
            holder.setImageResource(R.id.ivArrow, if (rvPhone.visibility == View.VISIBLE) R.mipmap.icon_group_arrow_up else R.mipmap.icon_group_arrow_down)
            item.isExpand = rvPhone.visibility == View.VISIBLE
        }
        holder.getView<ImageView>(R.id.ivCheck).setOnClickListener {
            // Toggles the group, pushes the same state to every child, reports the group id, then
            // redraws both levels.
            item.isCheck = !item.isCheck
            batchOperationChildAdapter.data.forEach { deviceItem ->
                deviceItem.isCheck = item.isCheck
            }
            this@BatchOperationAdapter.callback?.groupCheckChange(item.id)
            this@BatchOperationAdapter.notifyDataSetChanged()
            batchOperationChildAdapter.notifyDataSetChanged()
        }
    }
}
