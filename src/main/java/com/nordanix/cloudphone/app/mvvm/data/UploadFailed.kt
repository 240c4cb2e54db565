/*
 * Carries an upload item's list position and its data, plus a retry flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UploadFailed(
    var position: Int,
    var apkInfo: UploadingApkData,
    var isRetry: Boolean,
)
