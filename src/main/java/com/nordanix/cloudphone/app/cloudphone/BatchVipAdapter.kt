/*
 * Shows groups of cloud phones with expandable nested lists built from `BatchInstanceAdapter`,
 * using the same layout and expand handling as `BatchOperationAdapter`. Unlike that adapter, it
 * never changes any `isCheck` value. Child row taps and group check icon taps are only passed to
 * the outer callback, as (group key, phone id) or the group id. The callback's owner must update
 * the flags and call `notifyDataSetChanged`, and the icons are then redrawn from `isCheck` here.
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
class BatchVipAdapter(listData: ArrayList<GroupPhoneData>) :
    BaseQuickAdapter<GroupPhoneData, BaseViewHolder>(R.layout.item_batch_operation_group, listData) {

    private var callback: BatchOperationCheckChange? = null

    fun setCallback(callback: BatchOperationCheckChange) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: GroupPhoneData) {
        // A null or empty `instanceList` gives 0, which disables the header and hides the group
        // check icon.
        val size = item.instanceList?.size ?: 0
        holder.setText(R.id.tvGroupName, item.groupName)
        holder.setText(R.id.tvInstanceCount, "共${size}台")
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
        // Rebuilt on each bind, so child icons show whatever `isCheck` values the callback's owner
        // has set.
        val batchOperationChildAdapter = BatchInstanceAdapter(item.instanceList ?: ArrayList())
        rvPhone.adapter = batchOperationChildAdapter
        batchOperationChildAdapter.setCallback(object : BatchOperationCheckChange {
            // Only forwards; no group check state is recalculated here.
            override fun childCheckChange(groupId: Int, childId: Long) {
                this@BatchVipAdapter.callback?.childCheckChange(groupId, childId)
            }
        })
        holder.setImageResource(R.id.ivArrow, if (rvPhone.visibility == View.VISIBLE) R.mipmap.icon_group_arrow_up else R.mipmap.icon_group_arrow_down)
        // Toggles visibility in the same order as `BatchOperationAdapter`: the divider follows the
        // old `rvPhone` state, then the arrow and `isExpand` read the flipped state.
        holder.getView<ConstraintLayout>(R.id.clGroup).setOnClickListener {
            holder.setGone(R.id.line, rvPhone.visibility == View.VISIBLE)
            holder.setGone(R.id.rvPhone, rvPhone.visibility == View.VISIBLE)
            holder.setImageResource(R.id.ivArrow, if (rvPhone.visibility == View.VISIBLE) R.mipmap.icon_group_arrow_up else R.mipmap.icon_group_arrow_down)
            item.isExpand = rvPhone.visibility == View.VISIBLE
        }
        holder.getView<ImageView>(R.id.ivCheck).setOnClickListener {
            // Only forwards the group id. The group and child icons change only after the
            // callback's owner updates the flags and rebinds.
            this@BatchVipAdapter.callback?.groupCheckChange(item.id)
        }
    }
}
