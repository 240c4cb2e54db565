package com.nordanix.cloudphone.app.mvvm.data

/**
 * 分组操作请求体：新增（groupName）、修改（groupId、groupName）、删除（groupId）、移动实例（groupId、instanceIds）
 */
data class GroupOperationBody(
    var groupId: Int? = null,
    var groupName: String? = null,
    var instanceIds: ArrayList<Long>? = null,
)
