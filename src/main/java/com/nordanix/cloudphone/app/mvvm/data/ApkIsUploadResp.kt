/*
 * Bundles a position, an UploadingApkData, a retry flag and a GetApkMd5Rsp, all mutable and
 * required.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ApkIsUploadResp(
    var position: Int,
    var apkInfo: UploadingApkData,
    var isRetry: Boolean,
    var response: GetApkMd5Rsp,
)
