package com.nordanix.cloudphone.app.mvvm.data

/**
 * 选择的手机品牌对应的型号
 */
data class PhoneModel(
    val model: String, // 型号名
    val brand: String, // 品牌
    val label: String,
    var check: Boolean = false
)
