/*
 * Fills each dialog menu row with the entry's text and icon and nothing else.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu

import java.util.ArrayList

class DialogMenuAdapter(listData: ArrayList<PopupViewMenu>) : BaseQuickAdapter<PopupViewMenu, BaseViewHolder>(
    R.layout.item_dialog_menu, listData
) {
    override fun convert(holder: BaseViewHolder, item: PopupViewMenu) {
        holder.getView<TextView>(R.id.tvMenu).text = item.text
        // iconId goes straight to setImageResource, so it has to name a valid drawable resource.
        holder.setImageResource(R.id.ivMenu, item.iconId)

    }
}
