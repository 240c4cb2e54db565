/*
 * Holds one SKU's id, name and upgrade price as a Double.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpgradePackages(
    var skuId: Int,
    var skuName: String,
    var setMenuUpgradePrice: Double
)
