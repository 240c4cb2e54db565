/*
 * Downloads an APK into the app's files directory and routes progress and result to MineViewModel
 * via DownApkTaskListener.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import android.content.Context
import com.nordanix.cloudphone.common.util.DownloadUtil
import java.io.File

/**
 * 下载任务
 */
internal class DownApkTask(private val context: Context,private val version:String,private val fileUrl: String,private val viewModel: MineViewModel) {

    fun download() {
        // The name embeds the version, so downloading one version again reuses the same path.
        val file = File(context.filesDir, "xlCloudPhone_$version.apk")
        DownloadUtil().downloadFile(fileUrl, file, DownApkTaskListener(viewModel))
    }

}
