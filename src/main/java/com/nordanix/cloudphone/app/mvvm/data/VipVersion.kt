/*
 * Not a data class, so equality is by reference; sort defaults to 0 and isCheck to false.
 */
package com.nordanix.cloudphone.app.mvvm.data

class VipVersion(
    var versionCode: String,
    var versionName: String,
    var sort: Int = 0,
    var isCheck: Boolean = false,
)
