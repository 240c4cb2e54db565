package com.nordanix.cloudphone.app.mvvm.data

/**
 * 分组及分组下的云手机（group/v2/instance/list）；isCheck、isExpand 为本地列表状态
 */
data class GroupPhoneData(
    var id: Int,
    var groupName: String,
    var instanceList: ArrayList<CloudPhone>?,
    var isCheck: Boolean = false,
    var isExpand: Boolean = false
)
