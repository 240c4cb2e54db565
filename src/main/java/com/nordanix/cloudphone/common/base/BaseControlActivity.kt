/*
 * Base activity for cloud-phone control screens. It keeps one loading dialog and shows it with the
 * text in loadingText. It asks for camera, microphone and storage permissions, through
 * RxPermissions or the platform API driven by CloudPhonePermissionInfo. It saves screenshots from
 * a URL through checkPermissions, then requestStoragePermissions, then Utils.downScreenShoot.
 * Leaving the screen takes two back presses within two seconds.
 */
package com.nordanix.cloudphone.common.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.huawei.cloudphone.api.CloudPhonePermissionInfo
import com.king.frame.mvvmframe.base.BaseActivity
import com.king.frame.mvvmframe.base.BaseViewModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.NotchUtil
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.LoadingDialog
import java.io.File

/**
 * 云手机控制页的基础Activity：加载框、权限申请、截图保存与双击返回退出
 */
abstract class BaseControlActivity<VM : BaseViewModel, VDB : ViewDataBinding> : BaseActivity<VM, VDB>() {
    /**
     * Set back to true when a save succeeds or fails, or when storage permission is denied;
     * declining the explanation dialog leaves it unchanged, and this class never sets it to false.
     */
    var canScreenShoot = true
    private var loadDialog: LoadingDialog? = null
    /**
     * Starts at 0, so the first back press always differs from now by more than 2000 ms and only
     * shows the toast.
     */
    private var backTime: Long = 0

    /**
     * Used by the next showLoading call; setLoadingText and showRefreshLoading both overwrite it.
     */
    private var loadingText: String = "正在加载"
    /**
     * Lazy, so RxPermissions is only built when the first permission request runs.
     */
    private val mRxPermissions: RxPermissions by lazy { RxPermissions(this) }

    override fun initData(savedInstanceState: Bundle?) {

        QMUIStatusBarHelper.translucent(this)
        NotchUtil.hideStatusBar(this)
        // Creates the dialog up front; showLoading and showRefreshLoading only create one when
        // this reference is null.
        loadDialog = DialogUtils.showLoadingDialog(this)
    }

    /**
     * Cancel flags are applied only to the dialog that exists now; once hideLoading clears it, a
     * later dialog does not inherit them.
     */
    fun setLoadingText(text: String, canTouchCancel: Boolean = true) {
        loadingText = text
        loadDialog?.dialog?.setCanceledOnTouchOutside(canTouchCancel)
        loadDialog?.dialog?.setCancelable(canTouchCancel)
    }

    /**
     * Does not display anything: it only stores the text and makes sure a dialog exists for the
     * next showLoading.
     */
    fun showRefreshLoading(text: String = "正在加载") {
        loadingText = text
        if (loadDialog == null)
            loadDialog = DialogUtils.showLoadingDialog(this)
    }

    override fun showLoading() {
        if (loadDialog == null)
            loadDialog = DialogUtils.showLoadingDialog(this)
        loadDialog?.showDialog(loadingText)
    }

    /**
     * Clearing the reference makes the next showLoading build a new dialog.
     */
    override fun hideLoading() {
        loadDialog?.dismissDialog()
        loadDialog = null
    }

    /**
     * Hook run just before super.onBackPressed on a confirmed exit; empty by default.
     */
    open fun realBack() {

    }

     fun requestPermissions(permission: String, callback: RequestPermissionsCallBack) {
        // The request waits until the activity is resumed; a granted permission other than camera
        // or microphone invokes no callback.
        lifecycleScope.launchWhenResumed {
            mRxPermissions.request(permission)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        // 1：相机权限，2：录音权限
                        if (Manifest.permission.CAMERA == permission) {
                            callback.callback(1)
                        } else if (Manifest.permission.RECORD_AUDIO == permission) {
                            callback.callback(2)
                        }

                    } else {
                        LogUtils.showLogE("权限获取失败")
                    }
                }
        }
    }


    /**
     * 检查音频权限
     */
    fun checkAudioPermissions(permission: String, callback: RequestPermissionsCallBack) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // A result of -1 means the user declined, so the loading dialog is hidden; any other
            // result goes on to the system request.
            CommonCenterDialog.newInstance(this, "提示", false, "云手机当前使用场景需要获取麦克风权限，是否确认授权？", object : CommonCallBack {
                override fun checkCallback(check: Int) {
                    when (check) {
                        -1 -> {
                            runOnUiThread { hideLoading() }
                        }
                        else -> {
                            requestPermissions(permission, callback)
                        }
                    }
                }
            }).showDialog()
            return
        }
        requestPermissions(permission, callback)
    }

    /**
     * 检查SD卡权限
     */
    fun checkPermissions(downUrl: String) {
        // From Android 10 on, no storage permission is asked for and the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestStoragePermissions(downUrl)
            return
        }
        // Shows the explanation dialog if either the read or the write permission is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            CommonCenterDialog.newInstance(this, "提示", false, "截图文件保存需要获取手机存储的使用权限，是否确认授权？", object : CommonCallBack {
                override fun checkCallback(check: Int) {
                    when (check) {
                        -1 -> {
                            runOnUiThread { Utils.showToast("截图保存失败") }
                        }
                        else -> {
                            requestStoragePermissions(downUrl)
                        }
                    }
                }
            }).showDialog()
            return
        }
        requestStoragePermissions(downUrl)
    }


    /**
     * 申请并检查SD卡权限
     */
    private fun requestStoragePermissions(downUrl: String) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Utils.downScreenShoot(this, downUrl, object : Utils.DownScreenShootCallback {
                override fun onDownSuccess(file: File) {
                    runOnUiThread {
                        Utils.showToast("截图已保存至相册中")
                        canScreenShoot = true
                    }
                }

                override fun onDownFailed() {
                    runOnUiThread {
                        Utils.showToast("截图保存失败，请稍后再试！")
                        canScreenShoot = true
                    }
                }
            })
            return
        }
        lifecycleScope.launchWhenResumed {
            // RxPermissions emits a single true only when both permissions are granted.
            mRxPermissions
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe { aBoolean ->
                    if (aBoolean) {
                        Utils.downScreenShoot(this@BaseControlActivity, downUrl, object : Utils.DownScreenShootCallback {
                            override fun onDownSuccess(file: File) {
                                runOnUiThread {
                                    Utils.showToast("截图已保存至相册中")
                                    canScreenShoot = true
                                }
                            }

                            override fun onDownFailed() {
                                Utils.showToast("截图保存失败，请稍后再试！")
                                canScreenShoot = true
                            }
                        })
                    } else {
                        Utils.showToast("未获取到存储权限，截图保存失败")
                        canScreenShoot = true
                    }
                }
        }
    }

    /**
     * 华为的权限
     */
    fun handlePermissionMsg(permissionInfo: CloudPhonePermissionInfo?) {
        // A null info does nothing; the grant result arrives through the activity's
        // onRequestPermissionsResult with the info's requestCode.
        permissionInfo?.let {
            ActivityCompat.requestPermissions(this, it.permissions, it.requestCode)
        }
    }


    /**
     * Same flow as the RxPermissions overload, but the final request goes through
     * handlePermissionMsg.
     */
    fun checkAudioPermissions(permissionInfo: CloudPhonePermissionInfo?) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            CommonCenterDialog.newInstance(this, "提示", false, "云手机当前使用场景需要获取麦克风权限，是否确认授权？", object : CommonCallBack {
                override fun checkCallback(check: Int) {
                    when (check) {
                        -1 -> {
                            runOnUiThread { hideLoading() }
                        }
                        else -> {
                            handlePermissionMsg(permissionInfo)
                        }
                    }
                }
            }).showDialog()
            return
        }
        handlePermissionMsg(permissionInfo)
    }

    override fun onBackPressed() {
        // Example: with backTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 ms (gap 1500) exits, while a press at 12500 ms (gap 2500) shows the toast
        // again.
        if (System.currentTimeMillis() - backTime > 2000) {
            Utils.showToast("再返回一次退出操作云手机")
            backTime = System.currentTimeMillis()
        } else {
            // realBack runs before the activity finishes so subclasses can tear down first.
            realBack()
            super.onBackPressed()
        }
    }


}
