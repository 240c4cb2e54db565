/*
 * Carries one VIP package's prices, promotion fields and count limits, with an optional list of
 * batch packages nested inside it.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

/**
 * Every field is a mutable var, and the last five have defaults, so callers can omit them and set
 * them after construction.
 */
data class VipPackage(
    var id: Long,
    var packageName: String,
    var originPrice: Double,

    var salePrice: Double,

    var avgPrice: Double,

    var buyDay: Int,
    var promotionType: Int,
    var promotionName: String,
    var promotionDescription: String?,
    var limitCount: Int,
    var minCount: Int,
    var maxCount: Int,

    var packageType: Int = 0,
    var sort: Int = 0,
    var batchPackageList: ArrayList<BatchVipPackage>? = null,
    var isCheck: Boolean = false,
    var itemType: Int = 0
)
