package com.nordanix.cloudphone.app.mvvm.data

/**
 * 支付结果
 */
data class PayResult(
    var id: Int,
    var orderNo: String,
    var orderStatus: String,
    var totalAmount:Double,
    var instanceStatus:Int
)
