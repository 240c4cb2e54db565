/*
 * Groups an APK's file details with the list of target instance codes; fileName, packageName,
 * fileSize and versionName have no defaults, so every caller must supply them, while the remaining
 * fields may be left out.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

data class UploadApkBody(
    var instanceCodes: ArrayList<String>,
    var fileUrl: String? = null,
    var fileName: String,
    var packageName: String,
    var fileMd5: String? = null,
    var customizeFilePath: String? = null,
    var fileType: String = "1",// 1:APK文件，该字段可不传
    var autoInstall: Int = 1, //1：不安装，2：静默安装
    var uuid: String? = "",
    var fileSize: Long,
    var iconUrl: String? = null,
    var versionName: String?,
    var hwFileUrl: String? = null,
)
