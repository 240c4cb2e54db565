/*
 * Each group row holds its own nested list, rebuilt on every bind with a new DrawerInstanceAdapter
 * over that group's instances. The expand state lives in the GroupPhoneData item, so it survives
 * rebinding and recycling of the row.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData

/**
 * 控制页侧边栏的分组列表：点击分组展开/收起，点击分组下的云手机回调（分组位置，实例位置）
 */
class InstanceGroupAdapter(listData: ArrayList<GroupPhoneData>) :
    BaseQuickAdapter<GroupPhoneData, BaseViewHolder>(R.layout.item_instance_group, listData) {
    private var callback: ((groupIndex: Int, instanceIndex: Int) -> Unit)? = null

    fun setCallback(callback: (groupIndex: Int, instanceIndex: Int) -> Unit) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: GroupPhoneData) {
        // Shows the name with its count, e.g. "Work(3)", or (0) when instanceList is null.
        holder.setText(R.id.tvGroupName, "${item.groupName}(${item.instanceList?.size ?: 0})")
        holder.setGone(R.id.rvPhone, !item.isExpand)
        holder.setImageResource(R.id.ivArrow, if (item.isExpand) R.mipmap.icon_group_arrow_up else R.mipmap.icon_group_arrow_down)
        val rvPhone = holder.getView<RecyclerView>(R.id.rvPhone)
        rvPhone.layoutManager = LinearLayoutManager(context)
        // A null instanceList gets an empty list, so the group shows no phones instead of failing.
        val instanceAdapter = DrawerInstanceAdapter(item.instanceList ?: ArrayList())
        rvPhone.adapter = instanceAdapter
        instanceAdapter.setOnItemClickListener { _, _, position ->
            callback?.invoke(holder.layoutPosition, position)
        }
        holder.getView<View>(R.id.clGroup).setOnClickListener {
            item.isExpand = !item.isExpand
            // notifyItemChanged rebinds the row, and convert then applies the new isExpand to the
            // list's visibility and the arrow.
            notifyItemChanged(holder.layoutPosition)
        }
    }
}
