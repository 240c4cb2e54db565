package com.nordanix.cloudphone.app.mvvm.data

/**
 * 选择的手机品牌
 */
data class PhoneBrand(
    val brand: String,
    var check: Boolean = false
)
