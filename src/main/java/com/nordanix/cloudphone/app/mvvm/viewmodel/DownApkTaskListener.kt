/*
 * Relays download callbacks into MineViewModel's LiveData, using postValue so callbacks from a
 * background thread are delivered on the main thread.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import com.nordanix.cloudphone.common.util.DownloadUtil
import com.nordanix.cloudphone.common.util.Utils
import java.io.File

/**
 * 下载任务回调
 */
internal class DownApkTaskListener(private val viewModel: MineViewModel
) : DownloadUtil.DownloadListener {

    override fun onProgress(progress: Int, total: Long, downloaded: Long) {
        viewModel.liveDataUploadProgress.postValue(progress)
    }

    override fun onSuccess(file: File) {
        // Forces progress to 100 before handing over the file, in case the last progress tick was
        // lower.
        viewModel.liveDataUploadProgress.postValue(100)
        viewModel.liveDataUploadSuccess.postValue(file)
    }

    override fun onFailure(e: Throwable) {
        Utils.showToast("下载出现异常,请稍后重试")
        // On failure, progress is reset to 0 and no file is posted.
        viewModel.liveDataUploadProgress.postValue(0)
    }
}
