/*
 * Binds each UseActivationCode to an item_activation_result row with three parts: the device name,
 * the code, and a status text and colour chosen by activateStatus.
 */
package com.nordanix.cloudphone.app.mine

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UseActivationCode

class ActivationResultAdapter(listData: ArrayList<UseActivationCode>) :
    BaseQuickAdapter<UseActivationCode, BaseViewHolder>(R.layout.item_activation_result, listData) {


    override fun convert(holder: BaseViewHolder, item: UseActivationCode) {
        holder.setText(R.id.tvDeviceName, item.instancesName)
        // The device name row is hidden when the name is null or empty.
        holder.setGone(R.id.tvDeviceName,item.instancesName.isNullOrEmpty())
        holder.setText(R.id.tvCode, item.activationCode)
        val type = holder.getView<TextView>(R.id.tvStatus)
        // The default colour is set first because rows are reused. Only statuses 0, 1 and 2
        // override it, so every other status keeps the default. Any status not listed, such as 6,
        // 8 or 9, falls to the else text.
        type.setTextColor(Color.parseColor("#FF3E24"))
        type.text = when (item.activateStatus) {
            0 -> {
                type.setTextColor(Color.parseColor("#26BD5F"))
                "激活成功"
            }
            1 -> {
                type.setTextColor(Color.parseColor("#999999"))
                "激活码已过期"
            }
            2 -> {
                type.setTextColor(Color.parseColor("#FFB800"))
                "激活码已使用"
            }
            3 -> "激活码不存在"
            4 -> "云手机分配异常"
            5 -> "激活码与云手机不匹配"
            7 -> "云手机库存紧张,暂时无法新增！"
            10 -> "激活超时，请重新激活！"
            else -> "该激活码类型仅限激活一次"
        }
    }
}
