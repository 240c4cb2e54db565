/*
 * Receives WeChat payment results. onCreate builds the API with MainActivity's app id and passes
 * the launching intent to handleIntent, and onNewIntent does the same for later intents. The SDK
 * then calls onResp, which logs the result, reports the outcome and closes the activity.
 */
package com.nordanix.cloudphone.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils

import org.greenrobot.eventbus.EventBus

// 微信支付结果回调类
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, MainActivity.wxAppId)
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replaces the stored intent so that later getIntent calls return the newest result, not
        // the one that started the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp?) {
        LogUtils.showLogE("微信支付回调 $resp")
        // Only code 0 posts WX_PAY_SUCCESS on EventBus, and -1 and -2 show toasts. Any other code,
        // or a null resp, is only logged.
        when (resp?.errCode) {
            0 -> {
                LogUtils.showLogE("微信支付 支付成功")
                EventBus.getDefault().post(BaseEvent("WX_PAY_SUCCESS"))
            }
            -1 -> {
                LogUtils.showLogE("微信支付 支付错误")
                Utils.showToast("支付失败,请稍后重试")
            }
            -2 -> {
                LogUtils.showLogE("微信支付 取消支付")
                Utils.showToast("已取消支付")
            }
        }
        // Finishes after every response, whether or not a branch matched.
        finish()
    }
}
