/*
 * Lists instances as drawer cards showing the formatted VIP name, the device name and "ID:"
 * followed by the instance id, with the checked instance highlighted by text color and card fill.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.util.CloudPhoneUtils

import java.util.ArrayList

class DrawerInstanceAdapter(listData: ArrayList<CloudPhone>) : BaseQuickAdapter<CloudPhone, BaseViewHolder>(
    R.layout.item_instance, listData
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: CloudPhone) {

        holder.setText(R.id.tvPackage, CloudPhoneUtils.formatVipName(item))
        holder.setText(R.id.tvDeviceName, item.instanceName)
        // For example, instanceId 1234 is shown as "ID:1234".
        holder.setText(R.id.tvDeviceId, "ID:" + item.instanceId)

        // Requires the item root to be a QMUIRoundLinearLayout whose background is a
        // QMUIRoundButtonDrawable; otherwise a cast throws during binding.
        val widgetBg =
            (holder.itemView as QMUIRoundLinearLayout).background as QMUIRoundButtonDrawable
        var color = 0
        // Checked gives white package text on a theme-colored fill, and unchecked gives purple
        // text on dark grey. Both branches set the text color and the fill, so a recycled card
        // never keeps the other state.
        if (item.isCheck) {
            holder.setTextColor(R.id.tvPackage, Color.parseColor("#FFFFFF"))
            color =
                ContextCompat.getColor(context, R.color.color_app_theme)
        } else {
            holder.setTextColor(R.id.tvPackage, Color.parseColor("#886DF3"))
            color = Color.parseColor("#2E2E37")
        }
        widgetBg.setBgData(
            ColorStateList.valueOf(
                color
            )
        )
    }
}
