/*
 * Renders sidebar menu entries as a text label with an icon above it, both chosen from the entry's
 * MenuEnum, and dims entries marked as disabled. The full bind sets every part of a row, while the
 * payload bind refreshes only the auto-rotate entry. Both binds read the persisted "AUTO_ROTATE"
 * flag, so after that preference changes, notifying with a Boolean payload updates the label and
 * icon in place. DraggableModule lets the library's drag support reorder the entries.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.MenuEnum
import com.nordanix.cloudphone.app.mvvm.data.SidebarMenu
import com.nordanix.cloudphone.common.util.Utils

class SidebarMenusAdapter(listData: ArrayList<SidebarMenu>) : BaseQuickAdapter<SidebarMenu, BaseViewHolder>(R.layout.item_sidebar_menus, listData), DraggableModule {
    override fun convert(holder: BaseViewHolder, item: SidebarMenu) {
        val tvMenu = holder.getView<TextView>(R.id.tvMenu)
        // Default label comes from the enum value; the AUTO_ROTATE branch below overwrites it with
        // an on or off label.
        tvMenu.text = item.menu.value
        val drawable = when (item.menu) {
            MenuEnum.FULLSCREEN -> Utils.getDrawable(context, R.mipmap.icon_dialog_exit_full)
            MenuEnum.PREV -> Utils.getDrawable(context, R.mipmap.icon_prev_device)
            MenuEnum.NEXT -> Utils.getDrawable(context, R.mipmap.icon_next_device)
            MenuEnum.CLIPBOARD -> Utils.getDrawable(context, R.mipmap.icon_dialog_clipboard)
            MenuEnum.SHAKE -> Utils.getDrawable(context, R.mipmap.icon_dialog_shake)
            MenuEnum.SCREEN_SHOOT -> Utils.getDrawable(context, R.mipmap.icon_dialog_screen_shoot)
            MenuEnum.CUSTOMER_SERVICE -> Utils.getDrawable(context, R.mipmap.icon_dialog_contact_cs)
            MenuEnum.UPLOAD -> Utils.getDrawable(context, R.mipmap.icon_dialog_upload)
            MenuEnum.RENEW -> Utils.getDrawable(context, R.mipmap.icon_dialog_renew)
            MenuEnum.RESTART -> Utils.getDrawable(context, R.mipmap.icon_dialog_restart)
            MenuEnum.AUTO_ROTATE -> {
                // The toggle state is read from shared preferences and defaults to off when the
                // key was never written; the label switches between "auto-rotate: on" and
                // "auto-rotate: off" to match.
                if (SPUtils.getInstance().getBoolean("AUTO_ROTATE", false)) {
                    tvMenu.text = "自动旋转:开"
                    Utils.getDrawable(context, R.mipmap.icon_auto_rotate_open)
                } else {
                    tvMenu.text = "自动旋转:关"
                    Utils.getDrawable(context, R.mipmap.icon_auto_rotate_close)
                }
            }
            else -> Utils.getDrawable(context, R.mipmap.icon_dialog_exit_full)
        }
        // Places the icon in the top slot, so it is drawn above the text.
        tvMenu.setCompoundDrawables(null, drawable, null, null)

        // 部分item不可用
        if (item.isEnabled) {
            tvMenu.alpha = 1F
            tvMenu.isEnabled = true
        } else {
            tvMenu.alpha = 0.5F
            tvMenu.isEnabled = false
        }
    }

    /**
     * Partial refresh path: only the first payload is checked, and only for a Boolean; it redraws
     * the auto-rotate label and icon and leaves every other item as it is, avoiding a full rebind.
     */
    override fun convert(holder: BaseViewHolder, item: SidebarMenu, payloads: List<Any>) {
        if (payloads[0] is Boolean) {
            if (item.menu == MenuEnum.AUTO_ROTATE) {
                val tvMenu = holder.getView<TextView>(R.id.tvMenu)
                val drawable = if (SPUtils.getInstance().getBoolean("AUTO_ROTATE", false)) {
                    tvMenu.text = "自动旋转:开"
                    Utils.getDrawable(context, R.mipmap.icon_auto_rotate_open)
                } else {
                    tvMenu.text = "自动旋转:关"
                    Utils.getDrawable(context, R.mipmap.icon_auto_rotate_close)
                }
                tvMenu.setCompoundDrawables(null, drawable, null, null)
            }
        }
    }
}
