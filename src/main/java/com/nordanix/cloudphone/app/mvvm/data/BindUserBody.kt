/*
 * Holds bind values; imei defaults to null, but callers must pass oaid.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class BindUserBody(
    var id: Int,
    var unionId: String,
    var mobile: Long,
    var code: String,
    var loginType: Int,
    var imei: String? = null,
    var oaid: String?
)
