package com.nordanix.cloudphone.common.base

import com.nordanix.cloudphone.app.mvvm.data.VipPackage

/**
 * 确认订单后发起支付
 */
interface OrderConfirmListener {
    /**
     * @param payWay 支付方式：1 支付宝，其他 微信
     */
    fun doPay(vipPackage: VipPackage, buyCount: Int, payWay: Int)
}
