/*
 * Holds one order's fields in a data class whose properties are all mutable.
 */
package com.nordanix.cloudphone.app.mvvm.data

/**
 * orderSource and the four fields after it have defaults, the last four being null, so callers may
 * omit them.
 */
data class OrderRecord(
    var id: Int,
    var orderNo: String,
    var vipName: String,
    var packageId: Int,
    var packageName: String,
    var orderDesc: String,
    var orderTypeDesc: String,
    var orderType: Int,
    var buyCount: Int,
    var salePrice: Double,
    var totalAmount: Double,
    var createTime: String,
    var orderSource: String? = "",
    /**
     * 优惠券类型
     */
    var couponType: Int? = null,
    /**
     * 优惠金额
     */
    var couponAmount: Double? = null,
    /**
     * 优惠折扣
     */
    var couponDiscount: Double? = null,
    /**
     * 原价
     */
    var originalAmount: Double? = null,
)
