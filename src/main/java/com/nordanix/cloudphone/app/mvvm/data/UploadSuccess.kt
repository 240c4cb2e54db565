package com.nordanix.cloudphone.app.mvvm.data

/**
 * 上传成功的信息
 */
data class UploadSuccess(
    var position: Int,
    var apkInfo: UploadingApkData,
    var uploadUrl: String,
    var isRetry: Boolean,
    var isHWResponse: Boolean,
    var otherFileUrl: String?
)
