/*
 * Holds upgrade order values; sourceType is 2 unless the caller overrides it.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BuildUpgradeOrderBody(
    var skuId: Int,
    var totalAmount: Double,
    var payType: Int,
    var userInstanceId: Long,
    var sourceType: Int = 2
)
