/*
 * Renders control menu entries as a label and an icon on a round frame whose fill is recolored on
 * every bind.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu

import java.util.ArrayList

class ControlMenuAdapter(listData: ArrayList<PopupViewMenu>) : BaseQuickAdapter<PopupViewMenu, BaseViewHolder>(
    R.layout.item_control_menu, listData
) {
    override fun convert(holder: BaseViewHolder, item: PopupViewMenu) {
        holder.setText(R.id.tvMenu, item.text)
        holder.setImageResource(R.id.ivLogo, item.iconId)

        val logo: QMUIRoundFrameLayout = holder.getView(R.id.logo)
        // The cast requires the logo frame's background to be a QMUIRoundButtonDrawable; any other
        // background throws ClassCastException during binding.
        val widgetBg = logo.background as QMUIRoundButtonDrawable
        widgetBg.setBgData(
            ColorStateList.valueOf(
                if (item.id == 7) {
                    Color.parseColor("#DA3640")
                } else {
                    ContextCompat.getColor(context, R.color.color_app_theme)
                }
            )
        )
    }
}
