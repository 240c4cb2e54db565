/*
 * Package offer with three prices, a day count, minCount and maxCount, and an isCheck selection
 * flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BatchVipPackage(
    var id: Long,
    var originPrice: Double,
    var salePrice: Double,
    var avgPrice: Double,
    var buyDay: Int,
    var minCount: Int,
    var maxCount: Int,
    var isCheck: Boolean
)
