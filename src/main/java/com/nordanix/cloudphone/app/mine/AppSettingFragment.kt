/*
 * Settings screen with entries for user info, about, version check and logout, each debounced
 * against repeated taps. A version check goes to MineViewModel, and its LiveData answer drives the
 * flow. Null means the app is already current; otherwise an update dialog is built whose confirm
 * callback starts the APK download. Download progress and completion arrive on two more LiveData
 * streams and are routed to the same dialog held in the dialog field. Completion installs the
 * downloaded file and closes the dialog.
 */
package com.nordanix.cloudphone.app.mine

import android.Manifest
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.UpdateVersionDialog
import com.nordanix.cloudphone.databinding.FragmentAppSettingBinding
import dagger.hilt.android.AndroidEntryPoint
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.common.base.BaseNewFragment

/**
 * app设置 fragment
 */
@AndroidEntryPoint
class AppSettingFragment : BaseNewFragment<MineViewModel, FragmentAppSettingBinding>() {

    companion object {
        fun newInstance(): AppSettingFragment {
            return AppSettingFragment()
        }
    }

    /**
     * 动态权限申请
     */
    private val mRxPermissions: RxPermissions by lazy {
        // Lazy so that requireActivity runs only on first use, after the fragment is attached;
        // calling it any earlier would throw.
        RxPermissions(requireActivity())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_app_setting
    }

    /**
     * Assigned only when a newer version is reported. The progress and success observers use safe
     * calls, so they leave the dialog alone if none was created.
     */
    private var dialog: UpdateVersionDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.title.ivBack.setOnClickListener {
            back()
        }

        binding.title.tvTitle.text = "设置"

        CloudPhoneUtils.changeAlpha(
            binding.tvUserInfo,
            binding.tvAboutUs,
            binding.tvCheckVersion,
            binding.btnLogout
        )

        ClickUtils.applyGlobalDebouncing(binding.tvUserInfo) {
            openActivity(requestContext(), "FRAGMENT_USER_INFO")
        }

        ClickUtils.applyGlobalDebouncing(binding.tvAboutUs) {
            openActivity(requestContext(), "FRAGMENT_ABOUT_US")
        }

        // 检查版本更新
        ClickUtils.applyGlobalDebouncing(binding.tvCheckVersion) {
            // Sends the installed app's version code; the answer comes back through the
            // liveDataUpdateVersion observer below.
            viewModel.requestCheckUpdateVersion(AppUtils.getAppVersionCode())
        }

        // 退出登录
        ClickUtils.applyGlobalDebouncing(binding.btnLogout) {
            // The logout request is fired and reLogin follows at once, without waiting for the
            // request's result.
            viewModel.requestLoginOut()
            Utils.reLogin(requestContext())
        }

        // 检查更新的回调
        viewModel.liveDataUpdateVersion.observe(this) { version: UpdateVersion? ->
            if (version == null) {
                Utils.showToast("已经是最新版本了")
            } else {
                dialog = UpdateVersionDialog.newInstance(requestContext(), version, object : CommonCallBack {
                    override fun callback() {
                        viewModel.downApk(requestContext(), version.fileUrl, version.version)
                    }
                })
                // The non-null assertion holds because dialog was assigned on the line just above.
                dialog!!.showDialog()
            }
        }

        // 下载进度
        viewModel.liveDataUploadProgress.observe(this) {
            dialog?.updateProgress(it)
        }

        // 下载完成
        viewModel.liveDataUploadSuccess.observe(this) {
            // The emitted value is handed to AppUtils.installApp as the thing to install, and only
            // then is the dialog closed.
            AppUtils.installApp(it)
            dialog?.dismissDialog()
        }
    }

    /**
     * Asks for both storage permissions at once. RxPermissions emits true only when every
     * requested permission is granted, and only then does the download start.
     */
    private fun requestPermissions(fileUrl: String, version: String) {
        mRxPermissions
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    viewModel.downApk(requestContext(), fileUrl, version)
                }
            }
    }

}
