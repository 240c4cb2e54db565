/*
 * Binds each XLMessage to an item_message row, showing its time, content and optional title.
 */
package com.nordanix.cloudphone.app.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.XLMessage

class MessageAdapter(listData: ArrayList<XLMessage>) :
    BaseQuickAdapter<XLMessage, BaseViewHolder>(R.layout.item_message, listData) {

    override fun convert(holder: BaseViewHolder, item: XLMessage) {
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(R.id.tvContent, item.content)
        // The title view is gone when the title is null or empty, so untitled messages show only
        // time and content.
        holder.setGone(R.id.tvTitle, item.title.isNullOrEmpty())
        holder.setText(R.id.tvTitle, item.title)
    }

}
