/*
 * Binds purchase order records into rows, choosing labels from orderSource and couponType and
 * splitting the paid amount into whole and fractional parts. Tapping the order number hands it to
 * the callback set with setCallback.
 */
package com.nordanix.cloudphone.app.mine

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.OrderRecord
import com.nordanix.cloudphone.common.base.OrderNoClickCallBack

class BuyRecordAdapter(listData: ArrayList<OrderRecord>) :
    BaseQuickAdapter<OrderRecord, BaseViewHolder>(R.layout.item_order_record, listData) {

    private var callback: OrderNoClickCallBack? = null

    fun setCallback(callback: OrderNoClickCallBack) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: OrderRecord) {
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(
            R.id.tvOrderType, when {
                // orderSource "6" marks a deposit and "7" a balance payment, which keeps the order
                // type after a prefix; a deposit's status line also reads as a successful deposit
                // payment.
                item.orderSource == "6" -> "定金"
                item.orderSource == "7" -> "尾款-" + item.orderTypeDesc
                else -> item.orderTypeDesc
            }
        )
        holder.setText(
            R.id.tvOrderNo,
            "订单编号：" + item.orderNo
        )
        holder.setText(R.id.tvPackage, "云手机套餐：" + item.packageName)
        holder.setText(R.id.tvCount, "购买数量：" + item.buyCount + "台")
        holder.setText(
            R.id.tvStatus,
            "购买状态：" + if (item.orderSource == "6") "定金支付成功" else item.orderDesc
        )
        // The printed amount must contain a dot, since index 1 is read: 12.5 shows 12 in the large
        // text and .5 in the small one.
        val amountList = item.totalAmount.toString().split(".")
        holder.setText(R.id.tvFront, amountList[0])
        holder.setText(R.id.tvAfter, "." + amountList[1])

        val textView = holder.getView<TextView>(R.id.tvOriginal)
        textView.paint.isAntiAlias = true
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The struck-through original price appears only when couponType is not null, that is,
        // when a coupon was used.
        textView.visibility = when {
            item.couponType == null -> View.GONE
            else -> {
                textView.text = "¥" + item.originalAmount
                View.VISIBLE
            }
        }

        when (item.couponType) {
            null -> holder.setText(R.id.tvCoupon, "优惠券：未使用优惠券")
            1 -> holder.setText(R.id.tvCoupon, "优惠券：" + item.couponAmount + "元优惠券")
            // Type 2 needs couponDiscount to be non-null; it is scaled by 10, so a discount of 0.8
            // is shown as 8 followed by the discount suffix.
            2 -> holder.setText(R.id.tvCoupon, "优惠券：" + item.couponDiscount!! * 10 + "折折扣券")
            else -> holder.setText(R.id.tvCoupon, "优惠券：" + item.couponAmount + "元红包")
        }

        holder.getView<TextView>(R.id.tvOrderNo).setOnClickListener {
            callback?.callback(item.orderNo)
        }
    }
}
