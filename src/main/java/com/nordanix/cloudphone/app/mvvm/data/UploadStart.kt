/*
 * Pairs an APK path with its OSS put-object upload task, which may be null.
 */
package com.nordanix.cloudphone.app.mvvm.data

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

data class UploadStart(
    var apkPath: String,
    var task: OSSAsyncTask<PutObjectResult>?
)
