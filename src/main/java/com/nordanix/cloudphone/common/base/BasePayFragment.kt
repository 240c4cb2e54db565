/*
 * Shared base for fragments that pay an order by Alipay or WeChat and then confirm it through the
 * abstract requestPayResult. startPay stores orderNo, totalAmount and payWay in fields, then
 * either runs the Alipay call on a worker thread or sends a WeChat PayReq. An Alipay result
 * returns through mHandler. A WeChat success arrives as a WX_PAY_SUCCESS EventBus event, so
 * initData registers the fragment and onDestroyView unregisters it. Both paths call
 * requestPayResult with the stored values, so startPay must run first.
 */
package com.nordanix.cloudphone.common.base

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.databinding.ViewDataBinding

import com.alipay.sdk.app.PayTask
import com.king.frame.mvvmframe.base.BaseViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.PayOrder
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 支付宝支付和微信集合处理
 */
abstract class BasePayFragment<VM : BaseViewModel?, VDB : ViewDataBinding?> : BaseNewFragment<VM, VDB>() {
    open var orderInfo: String? = null
    open var orderNo = ""

    open var totalAmount = ""
    /**
     * 1 selects Alipay; any other value takes the WeChat branch.
     */
    private var payWays = 1
    @Subscribe
    fun weChatPayCallback(event: BaseEvent) {
        if ("WX_PAY_SUCCESS" == event.eventType) {
            // Reads the fields set by the last startPay, not data carried by the event.
            requestPayResult(orderNo, totalAmount, payWays)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // No super call here, so the base class does not create a loading dialog at this point.
        EventBus.getDefault().register(this)
    }

    /**
     * 获取订单成功后打开支付的动作
     */
    fun startPay(payOrder: PayOrder) {
        orderNo = payOrder.orderNo
        payWays = payOrder.payWay
        totalAmount = payOrder.totalAmount
        if (payWays == 1) {
            orderInfo = payOrder.sign
            val payThread = Thread(payRunnable)
            payThread.start()
        } else {
            MainActivity.wxAppId = payOrder.appId
            val request = PayReq()
            request.appId = payOrder.appId
            request.partnerId = payOrder.partnerId
            request.prepayId = payOrder.prepayId
            request.packageValue = payOrder.packageValue
            request.nonceStr = payOrder.nonce
            request.timeStamp = payOrder.timeStamp
            request.sign = payOrder.sign
            val wxapi = WXAPIFactory.createWXAPI(requireContext(), payOrder.appId)
            wxapi.sendReq(request)
        }
    }

    //支付宝codeScript
    private val payRunnable = Runnable {
        // payV2 returns its result synchronously, so it runs off the main thread and hands the
        // result map to mHandler.
        val alipay = PayTask(requireActivity())
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = 1
        msg.obj = result
        mHandler.sendMessage(msg)
    }
    /**
     * The no-argument Handler posts to the looper of the thread that builds the fragment;
     * handleMessage ignores msg.what and treats obj as the Alipay result map.
     */
    private val mHandler: Handler = object : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            val result = msg.obj as Map<String, String>
            LogUtils.showLogE("result.resultStatus = " + result["resultStatus"] + ",result = " + result["result"])
            // Traced: resultStatus "9000" calls requestPayResult, "6001" shows the cancel toast,
            // and any other value, including null, shows the failure toast.
            when (result["resultStatus"]) {
                "6001" -> Utils.showToast("已取消支付")
                "9000" -> requestPayResult(orderNo, totalAmount, payWays)
                else -> Utils.showToast("支付失败,请稍后重试")
            }
        }
    }

    /**
     * 支付结果回调处理
     * @param orderNo 订单号
     * @param payWays 支付方式：1 支付宝，其他 微信
     */
    abstract fun requestPayResult(orderNo: String, totalAmount: String, payWays: Int)
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
