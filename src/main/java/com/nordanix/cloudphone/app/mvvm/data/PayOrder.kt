package com.nordanix.cloudphone.app.mvvm.data

/**
 * 付款订单实体类
 */
data class PayOrder (
    var orderNo: String,                //订单号
    var appId: String,                  //微信支付AppId
    var partnerId: String,              //微信支付商户号
    var prepayId: String,               //预支付ID
    var nonce: String,                  //随机串
    var timeStamp: String,              //时间戳
    var sign: String,                   //微信签名
    var packageValue: String,           //package值
    var totalAmount: String,            //实际支付金额
    var payWay: Int,                    //支付方式
)
