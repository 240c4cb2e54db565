package com.nordanix.cloudphone.app.mvvm.data

/**
 * 代理数据
 */
data class ProxyData(
    var id: Int? = null,
    var instanceCode: String,
    var proxyIp: String? = "",
    var serverPort: String? = "",
    var account: String? = "",
    var password: String? = ""
)
