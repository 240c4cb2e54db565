/*
 * Pairs a vipCode with an isCheck selection flag that starts false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpgradePackage (
    var vipCode: String,
    var isCheck: Boolean = false
)
