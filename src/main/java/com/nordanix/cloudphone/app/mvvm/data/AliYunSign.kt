/*
 * Stores six mutable strings, accessId through expire, plus an isUpdate flag that defaults to
 * false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class AliYunSign(
    var accessId: String,
    var policy: String,
    var signature: String,
    var dir: String,
    var host: String,
    var expire: String,
    var isUpdate: Boolean = false
)
