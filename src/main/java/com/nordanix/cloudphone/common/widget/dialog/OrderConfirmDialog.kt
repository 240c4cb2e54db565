/*
 * A bottom-anchored order confirmation dialog: newInstance stores a copy of the chosen package,
 * the starting quantity, the pay method and the renewal count, and initView reads them to build
 * the layout and wire the quantity, tier, payment and pay controls. Because checkPackage is
 * lateinit and read at once by initView, newInstance has to populate it first. Every change to the
 * quantity field goes through one TextWatcher, which clamps the value to the package's
 * minCount..limitCount range and then calls updateTotalPrice. For tiered packages that method also
 * rewrites the copy's id, salePrice and avgPrice, so the pay callback receives the tier actually
 * matched.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.BatchPackageAdapter
import com.nordanix.cloudphone.app.mvvm.data.BatchVipPackage
import com.nordanix.cloudphone.app.mvvm.data.VipPackage
import com.nordanix.cloudphone.common.base.OrderConfirmListener
import com.nordanix.cloudphone.common.util.Utils

import java.text.DecimalFormat

/**
 * 类描述：确认订单对话框<br>
 */
class OrderConfirmDialog(mContext: Context) : BaseDialog(mContext) {

    private var callback: OrderConfirmListener? = null
    /**
     * Holds the copy made in newInstance; updateTotalPrice overwrites its id, salePrice and
     * avgPrice when a tier applies.
     */
    private lateinit var checkPackage: VipPackage          //选中的套餐
    private lateinit var etCount: EditText  //输入框-购买数量
    private lateinit var tvSalePrice: TextView
    private lateinit var tvPreferential: TextView
    private lateinit var btnPay: QMUIRoundButton
    /**
     * Starting quantity: it fills the input field and picks the tier to pre-check.
     */
    private var buyCount = 0    //购买数量
    /**
     * 1 selects the Alipay button; any other value selects WeChat, and the radio listener writes
     * back 1 or 3.
     */
    private var payWays = 1     //默认支付宝
    private var payTotal = ""   //金额
    private var isRenew = false //是否 续费
    /**
     * Multiplier applied to the quantity in every total; 1 when no renewal IDs were passed.
     */
    private var renewCount = 1  //续费数量

    /**
     * Backing list shared with the adapter; filled once in initView from the package's tier list.
     */
    private val batchPackages = arrayListOf<BatchVipPackage>()
    private val adapter = BatchPackageAdapter(batchPackages)
    /**
     * Two fixed decimals with at least one integer digit, e.g. 0.5 becomes "0.50".
     */
    private val decimalFormat = DecimalFormat("#0.00")

    override fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_confirm, null)
        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { this.dismissDialog() }

        //阶梯套餐
        val qflBatch = contentView.findViewById<QMUIRoundLinearLayout>(R.id.qflBatch)
        val rvBatch = contentView.findViewById<RecyclerView>(R.id.rvBatch)
        // A null or empty tier list hides the whole tier card; updateTotalPrice applies the same
        // test to choose its pricing branch.
        if (null == checkPackage.batchPackageList || checkPackage.batchPackageList!!.isEmpty()){
            qflBatch.visibility = View.GONE
        }else{
            qflBatch.visibility = View.VISIBLE
            rvBatch.layoutManager = LinearLayoutManager(mContext)
            rvBatch.adapter = adapter
            batchPackages.addAll(checkPackage.batchPackageList!!)
            // 选中购买数量所属套餐
            for ((index, bvp) in batchPackages.withIndex()){
                // A tier is checked when buyCount lies in its inclusive range, e.g. buyCount 5
                // with tiers 1..3 and 4..10 checks only the second.
                batchPackages[index].isCheck = bvp.minCount <= buyCount && buyCount <= bvp.maxCount
            }
            adapter.notifyDataSetChanged()
        }

        //套餐名称
        val tvPackageName = contentView.findViewById<TextView>(R.id.tvPackage)
        tvPackageName.text = checkPackage.packageName
        //是否显示续费数量
        val llRenew = contentView.findViewById<LinearLayout>(R.id.llRenew)
        val tvRenewCount = contentView.findViewById<TextView>(R.id.tvRenewCount)
        val viewLine = contentView.findViewById<View>(R.id.viewLine)
        val buyCountTv = contentView.findViewById<TextView>(R.id.buyCount)
        // In renewal mode the renewal row shows renewCount and the quantity label reads as a
        // renewal quantity.
        if (isRenew) {
            llRenew.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            tvRenewCount.text = renewCount.toString()
            buyCountTv.text = "续费数量"
        } else {
            llRenew.visibility = View.GONE
            viewLine.visibility = View.GONE
            buyCountTv.text = "购买数量"
        }
        //原价
        val tvOriginPrice = contentView.findViewById<TextView>(R.id.tvOriginPrice)
        tvOriginPrice.text = "¥${checkPackage.originPrice}/台"
        tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG // 添加中划线
        tvOriginPrice.paint.isAntiAlias = true // 设置抗锯齿
        //售价
        tvSalePrice = contentView.findViewById(R.id.tvSalePrice)
        //总数量
        val tvCount = contentView.findViewById<TextView>(R.id.tvCount)
        tvCount.text = "共${buyCount}台"
        //优惠折价
        tvPreferential = contentView.findViewById(R.id.tvPreferential)
        //去支付按钮
        btnPay = contentView.findViewById(R.id.btnPay)


        //输入框 购买数量
        etCount = contentView.findViewById(R.id.etCount)
        // The text watcher is attached only further down, so this setText triggers no
        // recalculation; the explicit updateTotalPrice call near the end covers the first price.
        etCount.setText(buyCount.toString())
        //阶梯中套餐点击
        adapter.setOnItemClickListener { _, _, position ->
            if(batchPackages[position].isCheck){
                // 点击的套餐为选中套餐时直接返回
                return@setOnItemClickListener
            }
            for (i in 0 until batchPackages.size){
                // 更改选中套餐
                batchPackages[position].isCheck = position == i
            }
            // 设置购买数量
            etCount.setText(batchPackages[position].minCount.toString())
            // Setting the tier's minCount above fires the watcher, and updateTotalPrice then
            // re-marks the tier whose id matches the new quantity.
            adapter.notifyDataSetChanged()
        }

        //数量减
        contentView.findViewById<ImageView>(R.id.ivReduce).setOnClickListener {
            // An empty field is reset to minCount instead of being decremented.
            if (etCount.text.isNullOrEmpty()) {
                etCount.setText(checkPackage.minCount.toString())
                return@setOnClickListener
            }
            val curCount = etCount.text.toString().toInt()
            // Decrement stops at minCount; at the floor only a toast is shown.
            if (curCount > checkPackage.minCount) {
                etCount.setText((etCount.text.toString().toInt() - 1).toString())
            } else {
                Utils.showToast("该VIP套餐单次" + checkPackage.minCount + "台起售！")
            }
        }
        //数量加
        contentView.findViewById<ImageView>(R.id.ivIncrease).setOnClickListener {
            if (etCount.text.isNullOrEmpty()) {
                etCount.setText(checkPackage.minCount.toString())
                return@setOnClickListener
            }
            val curCount = etCount.text.toString().toInt()
            // Increment stops at limitCount, mirroring the floor check of the minus button.
            if (curCount < checkPackage.limitCount) {
                etCount.setText((etCount.text.toString().toInt() + 1).toString())
            } else {
                Utils.showToast("该VIP套餐单次最多购买" + checkPackage.limitCount + "台！")
            }
        }
        etCount.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Clamping runs here: with limitCount 10, typing 12 shows a toast and sets "10", which
            // re-enters this watcher with a valid value; the return skips the lower-bound check.
            // With minCount 2, a typed "1" is replaced by "2".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    etCount.apply {
                        if (text.isNotEmpty()) {
                            val textCount = text.toString().toInt()
                            if (textCount > checkPackage.limitCount) {
                                Utils.showToast("该VIP套餐单次最多购买" + checkPackage.limitCount + "台哦！")
                                setText(checkPackage.limitCount.toString())
                                return
                            } else if (text.toString().toInt() < checkPackage.minCount) {
                                Utils.showToast("该VIP套餐单次" + checkPackage.minCount + "台起售！")
                                setText(checkPackage.minCount.toString())
                            }
                        }
                    }
                }
            // Runs after any clamping; e.g. quantity 3 with renewCount 2 shows 6 units. An empty
            // field clears the discount and puts a prompt on the pay button instead of a price, so
            // updateTotalPrice is only reached with text present.
            override fun afterTextChanged(s: Editable?) {
                etCount.apply {
                    if (text.isNotEmpty()) {
                        tvCount.text = "共" + (etCount.text.toString().toInt() * renewCount) + "台"
                        updateTotalPrice()
                    } else {
                        tvCount.text = "共0台"
                        tvPreferential.text = ""
                        btnPay.text = "请输入购买数量"
                    }
                }
            }
        })
        //支付方式
        val rgPayWay = contentView.findViewById<RadioGroup>(R.id.rgPayWay)
        if (payWays == 1) {
            rgPayWay.check(R.id.rbAlipay)
        } else {
            rgPayWay.check(R.id.rbWechat)
        }
        // Keeps payWays in step with the user's choice; this value is what doPay receives.
        rgPayWay.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            payWays = if (checkedId == R.id.rbAlipay) 1 else 3
        }
        //修改 支付方式 单选框图片
        val astrictDrawableAli = Utils.getDrawable(mContext, R.mipmap.icon_alipay)
        // setCompoundDrawables draws with the drawable's own bounds, so each icon needs bounds set
        // first; both use 56 by 56.
        astrictDrawableAli.setBounds(0, 0, 56, 56)//必须进行
        val rbAlipay = contentView.findViewById<RadioButton>(R.id.rbAlipay)
        rbAlipay.setCompoundDrawables(astrictDrawableAli, null, Utils.getDrawable(mContext,R.drawable.selector_dialog_checkbox), null)
        val astrictDrawableWechat = Utils.getDrawable(mContext, R.mipmap.icon_wechat)
        astrictDrawableWechat.setBounds(0, 0, 56, 56)
        val rbWechat = contentView.findViewById<RadioButton>(R.id.rbWechat)
        rbWechat.setCompoundDrawables(astrictDrawableWechat, null, Utils.getDrawable(mContext,R.drawable.selector_dialog_checkbox), null)

        //去支付
        ClickUtils.applyGlobalDebouncing(btnPay){
                // applyGlobalDebouncing drops rapid repeat clicks; an empty quantity only shows a
                // toast and keeps the dialog open.
                if (etCount.text.isNullOrEmpty()) {
                    Utils.showToast("请输入购买数量")
                    return@applyGlobalDebouncing
                }
                // Sends the package copy, possibly carrying a tier's id and price, together with
                // the typed count and payWays, then closes the dialog.
                callback?.doPay(checkPackage, etCount.text.toString().toInt(), payWays)
                dismissDialog()
        }
        // Computes the first displayed price from buyCount, since no watcher event has happened
        // yet.
        updateTotalPrice()
        // 加载内容视图
        setContentView(contentView, true, BaseDialog.Gravity.BOTTOM)
    }

    /** 套餐价格更新 */
    private fun updateTotalPrice() {
        //购买数量
        val count = etCount.text.toString().toInt()
        // 套餐售价，原价
        var salePrice = checkPackage.salePrice
        // Three pricing paths: no tiers with first-unit promotion (promotionType 1), no tiers at
        // regular price, and tiered pricing.
        if (null == checkPackage.batchPackageList || checkPackage.batchPackageList!!.isEmpty()) {
            if(checkPackage.promotionType == 1) {
                // 首台优惠套餐
                tvPreferential.visibility = View.VISIBLE
                // The saving shown is one unit's difference whatever the quantity, e.g.
                // originPrice 20 and salePrice 5 show 15.00.
                tvPreferential.text = "已优惠：¥" + decimalFormat.format(checkPackage.originPrice - salePrice)
                if (count > 1){
                    if (renewCount>1){
                        // 续费和购买数量均大于1台的情况下
                        tvSalePrice.text = "¥${checkPackage.originPrice}/"
                        // Only the first unit of the first renewal gets salePrice; e.g. salePrice
                        // 5, originPrice 20, count 3, renewCount 2 gives 5 + 2*20 + 20*3*1 = 105.
                        btnPay.text = "确认支付 ¥" + decimalFormat.format(salePrice + (count - 1) * checkPackage.originPrice + checkPackage.originPrice * count * (renewCount - 1))
                    }else{
                        tvSalePrice.text = "¥${checkPackage.originPrice}/"
                        // One promotional unit plus the rest at full price, e.g. 5 + 2*20 = 45 for
                        // count 3.
                        btnPay.text = "确认支付 ¥" + decimalFormat.format(salePrice + (count - 1) * checkPackage.originPrice)
                    }
                    return
                } else {
                    tvSalePrice.text = "¥$salePrice/"
                    // A single unit renewed several times: e.g. renewCount 3 gives 2*20 + 5 = 45.
                    if (renewCount>1){
                        // 续费数量大于1台的情况下
                        btnPay.text = "确认支付 ¥" + decimalFormat.format((renewCount - 1) * checkPackage.originPrice + salePrice)
                    } else {
                        btnPay.text = "确认支付 ¥" + decimalFormat.format(salePrice)
                    }
                }
            } else {
                // 普通套餐
                if (salePrice == checkPackage.originPrice) {
                    // No saving line when sale and original price are equal.
                    tvPreferential.visibility = View.GONE
                } else {
                    tvPreferential.visibility = View.VISIBLE
                    tvPreferential.text =
                        "已优惠：¥" + decimalFormat.format((checkPackage.originPrice - salePrice) * count * renewCount)
                }
                tvSalePrice.text = "¥${salePrice}/"
                // Regular price for every unit and renewal, e.g. count 3, salePrice 8, renewCount
                // 2 gives 48, with a saving of (10 - 8)*3*2 = 12 when originPrice is 10.
                btnPay.text = "确认支付 ¥" + decimalFormat.format(count * salePrice * renewCount)
            }
        } else {
            // 查询阶梯套餐满足条件的套餐
            var batchPackage = checkPackage.batchPackageList!!.find {
                // Picks the first tier whose inclusive range holds the quantity.
                count in it.minCount..it.maxCount
            }
            if (batchPackage == null){
                // With no matching range the last tier is used, e.g. count 15 with tiers 1..3 and
                // 4..10 falls back to 4..10.
                batchPackage = checkPackage.batchPackageList!![checkPackage.batchPackageList!!.size - 1]
            }
            // 修改套餐ID和价格
            checkPackage.id = batchPackage!!.id
            checkPackage.salePrice = batchPackage.salePrice
            salePrice = batchPackage.salePrice
            // 更新阶梯套餐选定状态
            for ((index, bp) in batchPackages.withIndex()){
                // Re-marks selection by id, so a tier picked in the list is overridden by the one
                // the quantity actually falls in.
                batchPackages[index].isCheck = batchPackage.id == bp.id
            }
            adapter.notifyDataSetChanged()
            // 修改均价
            checkPackage.avgPrice = batchPackage.avgPrice

            if (salePrice == checkPackage.originPrice) {
                tvPreferential.visibility = View.GONE
            } else {
                tvPreferential.visibility = View.VISIBLE
                tvPreferential.text =
                    "已优惠：¥" + decimalFormat.format((checkPackage.originPrice - salePrice) * count * renewCount)
            }
            tvSalePrice.text = "¥" + salePrice + "/"
            // Tiered total multiplies the tier price by quantity and renewals, e.g. 3 * 6.5 * 2 =
            // 39.00.
            btnPay.text = "确认支付 ¥" + decimalFormat.format(count * salePrice * renewCount)
        }
    }

    companion object {
        /**
         * 创建确认订单对话框
         * @param checkPackage          选中的套餐
         * @param buyCount              选中的套餐台数
         * @param payWays               支付方式
         * @param payTotal              支付总金额
         * @param renewIds              需要续费的云机列表 ID
         * @param callback              支付回调
         */
        fun newInstance(
            mContext: Context,
            checkPackage: VipPackage,
            buyCount: Int,
            payWays: Int,
            payTotal: String,
            renewIds: ArrayList<Long> = arrayListOf(),
            callback: OrderConfirmListener
        ): OrderConfirmDialog {
            // Fields are set on the new instance before it is returned, ahead of any initView call
            // that reads them.
            return OrderConfirmDialog(mContext).apply {
                this.checkPackage = checkPackage.copy() //避免直接修改传递过来的套餐对象
                this.buyCount = buyCount
                this.payWays = payWays
                this.payTotal = payTotal
                // Only the number of renewal IDs is kept: an empty list means a new purchase with
                // renewCount 1, and three IDs mean renewal mode with renewCount 3.
                this.isRenew = if (renewIds.isEmpty()) {
                    false
                } else {
                    true
                }
                this.renewCount = if (renewIds.isEmpty()) {
                    1
                } else {
                    renewIds.size
                }
                this.callback = callback
            }
        }
    }

}
