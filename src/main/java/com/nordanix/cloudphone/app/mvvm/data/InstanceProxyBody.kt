package com.nordanix.cloudphone.app.mvvm.data

/**
 * 查询实例代理IP记录请求体: codes of the instances whose proxy records are wanted.
 */
data class InstanceProxyBody(
    var instanceCodes: ArrayList<String>
)
