/*
 * Exposes server data and download state to observers through LiveData fields, since no method
 * returns a value. Each request method runs through the base class's launch, calls the repository,
 * and publishes the payload only when the response reports success. The one exception is the
 * update check, which also publishes null on failure. downAndInstallApk saves the APK in the app's
 * private files directory and reports progress and the finished file through listener callbacks.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.nordanix.cloudphone.app.mvvm.data.AliYunSign
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ReminderData
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersionBody
import com.nordanix.cloudphone.app.mvvm.repository.MainRepository
import com.nordanix.cloudphone.common.base.MineBaseViewModel
import com.nordanix.cloudphone.common.util.DownloadUtil
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import java.io.File
import javax.inject.Inject

class MainViewModel @Inject constructor(private val mainRepository: MainRepository, application: Application) : MineBaseViewModel(application) {
    /**
     * Each LiveData is created on first access, so an observer and a publisher share the same
     * instance whichever touches it first.
     */
    val liveDataAliYunSign by lazy { MutableLiveData<AliYunSign>() }
    val liveDataUserInfo by lazy { MutableLiveData<LoginUserData>() }
    val liveDataUpdateVersion by lazy { MutableLiveData<UpdateVersion>() }
    val liveDataReminder by lazy { MutableLiveData<ReminderData>() }
    val liveDataUploadProgress by lazy { MutableLiveData<Int>() }
    val liveDataUploadSuccess by lazy { MutableLiveData<File>() }
    private var downFinish = false

    //阿里云配置
    fun requestAliYunSign(isUpdate: Boolean = false) {
        launch(false) {
            val data = mainRepository.requestAliYunSign()
            // Writes the caller's isUpdate flag onto the payload before publishing, so observers
            // get it with the data. A successful response with no payload publishes null.
            if (data.isSuccess()) data.data?.let { it1 -> it1.isUpdate = isUpdate }
            if (data.isSuccess()) liveDataAliYunSign.value = data.data
        }
    }

    fun requestGetUserInfo() {
        launch(false) {
            val data = mainRepository.requestGetUserInfo()
            if (data.isSuccess()) liveDataUserInfo.value = data.data
        }
    }

    //检查更新
    fun requestCheckUpdateVersion(versionCode: Int) {
        launch(false) {
            val data = mainRepository.requestCheckUpdateVersion(UpdateVersionBody(versionCode))
            // Failure publishes null so observers always get an answer and must handle the null
            // case.
            if (data.isSuccess()) liveDataUpdateVersion.value = data.data else liveDataUpdateVersion.value = null
        }
    }

    //检查提醒
    fun requestReminder() {
        launch(false) {
            val data = mainRepository.requestReminder()
            if (data.isSuccess()) liveDataReminder.value = data.data
        }
    }

    private var tempDuration = 0L
    fun downAndInstallApk(mContext: Context, downLoadUrl: String, version: String) {
        launch(false) {
            //1.创建下载路径
            LogUtils.showLogE("文件地址:$downLoadUrl")
            val file = File(mContext.filesDir, "xlCloudPhone_$version.apk")
            // Compares canonical paths so a version string cannot place the file outside filesDir.
            // For example, version "1/2" resolves to parent filesDir/xlCloudPhone_1, which
            // differs, so the download stops.
            if (file.canonicalFile.parentFile != mContext.filesDir.canonicalFile) {
                Utils.showToast("下载出现异常,请稍后重试")
                // Progress 0 marks failure, the same signal onFailure sends.
                liveDataUploadProgress.postValue(0)
                return@launch
            }
            //2.进行下载
            val downloadUtil = DownloadUtil()
            // The callbacks use postValue because it is allowed from any thread, unlike setting
            // value directly.
            downloadUtil.downloadFile(downLoadUrl, file,object : DownloadUtil.DownloadListener {
                override fun onProgress(progress: Int, total: Long, downloaded: Long) {
                    liveDataUploadProgress.postValue(progress)
                }

                override fun onSuccess(file: File) {
                    // Forces progress to 100 even if the last onProgress reported less.
                    liveDataUploadProgress.postValue(100)
                    liveDataUploadSuccess.postValue(file)
                }

                override fun onFailure(e: Throwable) {
                    Utils.showToast("下载出现异常,请稍后重试")
                    liveDataUploadProgress.postValue(0)
                }
            })
        }
    }
}
