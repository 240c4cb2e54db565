package com.nordanix.cloudphone.app.mvvm.data

/**
 * This is a mutable data class, so apkInfo is held by reference. A change made to it elsewhere is
 * seen here too.
 */
data class UploadProgress(   // 上传进度
    var position: Int,              // 位置
    var progress: Int,              // 进度
    var apkInfo: UploadingApkData   // apk信息
)
