package com.nordanix.cloudphone.app.mvvm.data

//备用的线路服务器
data class BackupServer(
    var serverInfo: BackupServerEnum,
    var isCheck: Boolean = false
)
