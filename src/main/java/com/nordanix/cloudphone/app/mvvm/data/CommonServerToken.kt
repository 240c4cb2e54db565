package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

// 针对后端的通用数据结构
data class CommonServerToken(
    var productId: String,
    var podId: String,
    var ak: String,
    var sk: String,
    var token: String,
    var uuid: String? = null
) : Serializable
