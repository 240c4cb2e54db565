/*
 * Binds each VipPackage to an item_vip_package row: prices are formatted to two decimals, the
 * promotion marker is shown or hidden and tinted by promotionType, and the whole card switches
 * between a checked and an unchecked palette by isCheck. The adapter keeps no selection state of
 * its own, so changing isCheck on an item and rebinding that row is what changes its look.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.res.ColorStateList
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.VipPackage
import java.text.DecimalFormat

class VipPackageAdapter(listData: ArrayList<VipPackage>) :
    BaseQuickAdapter<VipPackage, BaseViewHolder>(R.layout.item_vip_package, listData) {

    /**
     * Always two fraction digits and at least one integer digit, e.g. 5 renders as "5.00" and 0.5
     * as "0.50"; both price fields share this one instance.
     */
    private val decimalFormat = DecimalFormat("#0.00")

    override fun convert(holder: BaseViewHolder, item: VipPackage) {
        // Only promotionType 0 hides the marker and every other value shows it; rows are recycled,
        // so both branches must set visibility explicitly.
        if (item.promotionType == 0) {
            holder.setGone(R.id.tvMarker, true)
        } else {
            holder.setGone(R.id.tvMarker, false)
        }
        holder.setText(R.id.tvMarker, item.promotionName)
        holder.setText(R.id.tvPackage, item.packageName)
        holder.setText(R.id.tvPrice, decimalFormat.format(item.salePrice))
        holder.setText(R.id.tvDescribe, item.promotionDescription)
        // Average price gets a fixed per-day suffix, e.g. avgPrice 3.3 shows as "3.30/天".
        holder.setText(R.id.tvAvg, "${decimalFormat.format(item.avgPrice)}/天")
        val roundBtnTable = holder.getView<QMUIRoundButton>(R.id.tvMarker)
        // The cast lets each row change the marker's fill, and it throws ClassCastException if the
        // layout gives tvMarker any other background type.
        val roundButtonDrawable = roundBtnTable.background as QMUIRoundButtonDrawable
        // promotionType 1 gets its own fill and text colour; every other value uses the second
        // pair, including 0, whose marker is hidden anyway.
        if (item.promotionType == 1) {
            roundButtonDrawable.setBgData(ColorStateList.valueOf(Color.parseColor("#F96D6F")))
            roundBtnTable.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            roundButtonDrawable.setBgData(ColorStateList.valueOf(Color.parseColor("#E9E3FF")))
            roundBtnTable.setTextColor(Color.parseColor("#A092EB"))
        }

        // Each branch sets the same views, so a recycled row never keeps colours or backgrounds
        // from a previously bound item.
        if (item.isCheck) {
            holder.setBackgroundResource(R.id.clContent, R.drawable.shape_vip_package_check)
            holder.setTextColor(R.id.tvPackage, Color.parseColor("#8572EB"))
            holder.setTextColor(R.id.tvDescribe, Color.parseColor("#A092EB"))
            holder.setTextColor(R.id.unit, Color.parseColor("#8572EB"))
            holder.setTextColor(R.id.tvPrice, Color.parseColor("#8572EB"))
            holder.setTextColor(R.id.tvAvg, Color.parseColor("#A092EB"))
            holder.setBackgroundResource(R.id.tvAvg, R.drawable.shape_vip_package_tip_check)
        } else {
            holder.setBackgroundResource(R.id.clContent, R.drawable.shape_vip_package_uncheck)
            holder.setTextColor(R.id.tvPackage, Color.parseColor("#596380"))
            holder.setTextColor(R.id.tvDescribe, Color.parseColor("#A9ADB6"))
            holder.setTextColor(R.id.unit, Color.parseColor("#596380"))
            holder.setTextColor(R.id.tvPrice, Color.parseColor("#596380"))
            holder.setTextColor(R.id.tvAvg, Color.parseColor("#A9ADB6"))
            holder.setBackgroundResource(R.id.tvAvg, R.drawable.shape_vip_package_tip_uncheck)
        }
    }
}
