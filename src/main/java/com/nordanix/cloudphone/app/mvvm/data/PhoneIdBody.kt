package com.nordanix.cloudphone.app.mvvm.data

/**
 * 修改云机请求体
 */
data class PhoneIdBody(
    var ids: ArrayList<Long>,
    var brand:String? = null,  // 品牌
    var model:String? = null,  // 型号
    var manufacturer:String? = null, // 制造商
    var flag: Int?= null // 标记
)
