/*
 * Shows purchase package rows: sale price in yuan, average price per day, and the allowed quantity
 * range from `minCount` to `maxCount`. `isCheck` selects a highlighted or plain colour set for the
 * background and the three texts. No click handling is set here, so selection must change
 * `isCheck` elsewhere and rebind.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.BatchVipPackage

/**
 * 批量购买套餐内容列表
 */
class BatchPackageAdapter(listData: ArrayList<BatchVipPackage>) :
    BaseQuickAdapter<BatchVipPackage, BaseViewHolder>(R.layout.item_batch_package, listData) {

    override fun convert(holder: BaseViewHolder, item: BatchVipPackage) {
        val tvPackagePrice = holder.getView<TextView>(R.id.tvSalePrice)
        tvPackagePrice.text = "¥${item.salePrice}"
        val tvPackageDayPrice = holder.getView<TextView>(R.id.tvAvgPrice)
        tvPackageDayPrice.text = "${item.avgPrice}元/天"
        val tvPackageDesc = holder.getView<TextView>(R.id.tvPriceInterval)
        tvPackageDesc.text = "${item.minCount} ≤ 购买数量 ≤ ${item.maxCount}"
        //选中和未选中样式
        if (item.isCheck) {
            // Both branches set the background and all three text colours, so a recycled row never
            // keeps the other state's colours.
            holder.itemView.setBackgroundColor(Color.parseColor("#F0EDFE"))
            //套餐价格
            tvPackagePrice.setTextColor(Color.parseColor("#8572EB"))
            //天均多少钱
            tvPackageDayPrice.setTextColor(Color.parseColor("#A092EB"))
            //套餐描述
            tvPackageDesc.setTextColor(Color.parseColor("#A092EB"))
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            tvPackagePrice.setTextColor(Color.parseColor("#505465"))
            tvPackageDayPrice.setTextColor(Color.parseColor("#67686E"))
            tvPackageDesc.setTextColor(Color.parseColor("#67686E"))
        }
    }
}
