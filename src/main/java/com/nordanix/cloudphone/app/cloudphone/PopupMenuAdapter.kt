/*
 * Fills each item_popup_menu row with a PopupViewMenu's text and icon; the adapter keeps no state
 * of its own.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu

/**
功能：弹窗菜单
 */
class PopupMenuAdapter(listData: ArrayList<PopupViewMenu>) :
    BaseQuickAdapter<PopupViewMenu, BaseViewHolder>(R.layout.item_popup_menu, listData) {
    override fun convert(holder: BaseViewHolder, item: PopupViewMenu) {

        holder.getView<TextView>(R.id.tvMenu).text = item.text
        // iconId is passed straight to setImageResource, so it must be a valid drawable resource
        // id.
        holder.setImageResource(R.id.ivMenu, item.iconId)
    }

}
