package com.nordanix.cloudphone.app.mvvm.data

/**
 * Device identifiers are optional and default to null when unavailable.
 */
data class LoginBody(
    var mobile: String,
    var code: String,
    var imei: String? = null,
    var oaid: String? = null,
)
