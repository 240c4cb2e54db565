package com.nordanix.cloudphone.app.mvvm.data

/**
 * fileName, iconUrl, status and msg have no defaults, so every construction must pass them. taskId
 * defaults to "0" rather than empty. The isNew, isCheck and isInit flags hold UI state on the
 * record itself. Because this is a data class, they take part in equals and copy.
 */
data class UploadHistoryData(
    var id: Int = 0,                  // id
    var userId: Int = 0,              // 用户id
    var instanceCode: String = "",        // 实例码
    var taskId: String = "0",             // 上传taskId
    var fileUrl: String? = "",            // 文件地址
    var fileName: String,                 // 文件名称
    var iconUrl: String?,                 // 图标地址
    var uuid: String? = "",               // 唯一编码
    var status: Int,                      // 状态
    var msg: String?,                     // 状态描述
    var createTime: String? = "",         // 创建时间
    var updateTime: String? = "",         // 更新时间
    var isNew:Boolean = false,            // 是否新增
    var isCheck:Boolean = false,          // 是否选中
    var isInit:Boolean = false,           // 是否首次进入
    var packageName: String? = ""         // 包名
)
