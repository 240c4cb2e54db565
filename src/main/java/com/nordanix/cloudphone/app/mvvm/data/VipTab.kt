/*
 * Tab entry pairing a name and code, with isCheck false by default.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class VipTab(
    var vipName: String,
    var vipCode: String,
    var isCheck: Boolean = false,
)
