/*
 * Login request payload holding the mobile number and code, with optional oaid and imei.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class LoginBody(
    var mobile: String,
    var code: String,
    var oaid: String? = null,
    var imei: String? = null,
)
