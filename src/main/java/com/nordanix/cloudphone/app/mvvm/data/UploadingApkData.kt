/*
 * Mutable data for one APK being uploaded, holding its display details and current progress and
 * status.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.graphics.drawable.Drawable

/**
 * versionName has no default and comes last, so callers that skip the defaulted fields must pass
 * it by name; progress starts at 0, status at 1.
 */
data class UploadingApkData(
    var icon: Drawable?,
    var appName: String,
    var appSize: Long,
    var phoneName: String?,
    var fileMD5: String? = "",
    // 上传进度
    var uploadProgress : Int =0,
    // 上传状态
    var uploadStatus : Int=1,
    // APK 路径
    var apkPath : String = "",
    var packageName : String = "",
    // 是否重传
    var needReUpload: Boolean = false,

    var isCheck:Boolean = false,
    var versionName: String?

)
