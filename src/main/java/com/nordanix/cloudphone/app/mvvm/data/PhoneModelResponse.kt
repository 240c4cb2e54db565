package com.nordanix.cloudphone.app.mvvm.data

/**
 * 选择的手机品牌对应的型号列表
 */
data class PhoneModelResponse(
    var modelList: ArrayList<PhoneModel>,
    var instanceId: Long
)
