/*
 * Shows the outcome of a payment. newInstance stores the amount, payment method and callback.
 * initView inflates dialog_pay_result, caches its views and labels the payment method.
 * setPayResult later records the payment and delivery status, fills in the icon, text and button
 * label, and swaps the loading panel for the result panel. The close and confirm listeners read
 * the stored payResult and deliverStatus when tapped, so they act on the latest setPayResult call.
 * Before any such call, deliverStatus is -1 and payResult is false.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.CommonCallBack

class PayResultDialog(mContext: Context) : BaseDialog(mContext) {

    /**
     * These stay null until loadView runs; setPayResult checks clResult to decide whether to load
     * them from contentView first.
     */
    private var clResult: ConstraintLayout? = null
    private var llLoading: LinearLayout? = null
    private var ivPayResult: ImageView? = null
    private var tvPayResult: TextView? = null
    private var btnConfirm: QMUIRoundButton? = null

    private var payAmount = ""          //支付总金额
    private var payWay = 1              //支付方式 1  alipay支付  其他 wechat支付
    private var payResult = false       //支付结果 true 支付成功  false 支付失败
    /**
     * The starting value of -1 is neither 0 nor 1, so it counts as the failure case in both
     * listeners.
     */
    private var deliverStatus : Int = -1   //发货结果   0 处理中  1 成功  其他 失败

    private var callback: CommonCallBack? = null

    companion object{
        fun newInstance(mContext: Context,
                        payAmount : String, payWay : Int,
                        callback: CommonCallBack
        ): PayResultDialog {
            val payResultDialog = PayResultDialog(mContext)
            payResultDialog.payAmount   = payAmount
            payResultDialog.payWay      = payWay
            payResultDialog.callback    = callback
            return payResultDialog
        }
    }

    override fun initView() {
        val inflater = LayoutInflater.from(mContext)
        val view: View = inflater.inflate(R.layout.dialog_pay_result, null)
        //加载布局
        loadView(view)

        //赋值
        val tvPayWay = view.findViewById<TextView>(R.id.tvPayWay)
        // Only payWay 1 shows 支付宝支付; any other value, for example 2, shows 微信支付.
        tvPayWay.text = if (payWay == 1) "支付宝支付" else "微信支付"

        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // While delivery is still processing (status 0), the close icon calls callback() and
            // leaves the dialog open; in any other state it dismisses without calling back. For
            // example, with the initial -1 it simply dismisses.
            if (deliverStatus == 0) {
                callback?.callback()
            } else {
                dismissDialog()
            }
        }

        //点击监听
        //根据支付和发货结果回调对应操作
        btnConfirm!!.setOnClickListener {
            // Confirm reports 0 when the payment succeeded and delivery succeeded, 1 when the
            // payment succeeded with any other delivery status, and 2 when the payment failed. For
            // example, payResult true with status 2 gives callback(1).
            if (payResult) {
                if (deliverStatus == 1) {
                    callback?.callback(0)
                }else{
                    callback?.callback(1)
                }
            } else {
                callback?.callback(2)
            }
            dismissDialog()
        }

        //加载布局
        setContentView(view,false,Gravity.BOTTOM)
    }

    /***
     * 加载布局
     */
    private fun loadView(view: View) {
        clResult = view.findViewById(R.id.clResult)
        llLoading = view.findViewById(R.id.llLoading)
        ivPayResult = view.findViewById(R.id.ivPayResult)
        tvPayResult = view.findViewById(R.id.tvPayResult)
        btnConfirm = view.findViewById(R.id.btnConfirm)
    }

    /***
     * 设置支付返回结果
     * @param payResult 支付结果
     * @param instanceStatus 发货结果
     * @param isRenew 是否是续期
     */
    fun setPayResult(payResult: Boolean, instanceStatus: Int = 1, isRenew: Boolean = false) {
        // Both values are stored before the UI is touched, so the listeners set up in initView see
        // them on the next tap.
        this.payResult = payResult
        this.deliverStatus = instanceStatus
        //如果空则加载视图
        if (clResult == null) loadView(contentView)

        if (payResult) {
            // The button is disabled only while delivery is processing (status 0), which stops
            // confirm from firing mid-processing.
            btnConfirm!!.isEnabled = instanceStatus != 0
            // The label depends on both inputs; for example, status 1 with isRenew true gives
            // 续费成功，查看云手机, and status 1 without renewal gives 查看新购云手机.
            when (deliverStatus) {
                0 -> btnConfirm!!.text = if (isRenew) "云手机续费中，请稍候！" else "云手机分配中，请稍候！"
                1 -> btnConfirm!!.text = if (isRenew) "续费成功，查看云手机" else "查看新购云手机"
                else -> btnConfirm!!.text =
                    if (isRenew) "云手机续费失败，点击联系客服" else "云手机分配异常，点击联系客服"
            }

            ivPayResult!!.setImageResource(R.mipmap.img_pay_success)
            tvPayResult!!.text = "支付成功 ¥ $payAmount"
            tvPayResult!!.setTextColor(Color.parseColor("#505465"))
        } else {
            // The failure branch shows the retry label and the failure icon, with the amount in
            // red.
            btnConfirm!!.text = "重新支付"
            ivPayResult!!.setImageResource(R.mipmap.img_pay_failed)
            tvPayResult!!.text = "支付失败 ¥ $payAmount"
            tvPayResult!!.setTextColor(Color.parseColor("#F96D6F"))
        }

        // Every call ends with the loading panel hidden and the result panel shown, whatever the
        // result.
        llLoading!!.visibility = View.GONE
        clResult!!.visibility = View.VISIBLE
    }

}
