/*
 * Holds pay order values: packageId, totalAmount, count and payType are required, while every
 * other field defaults to null, so callers set only what applies.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BuildPayOrderBody(
    var packageId: Int,
    var totalAmount: Double,
    var count: Int,
    var payType: Int,
    var renewIds: ArrayList<Long>? = null, //续费id数组
    var orderSource: Int? = null,
    var couponId: Long? = null, //优惠券id
    var couponIds: ArrayList<Long>? = null, //优惠券ids
    var groupId: Long? = null, //组ID
    var orderNo: String? = null, //订单号
    var reserveType: Int? = null
)
