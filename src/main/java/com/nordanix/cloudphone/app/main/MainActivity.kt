/*
 * Hosts two tab fragments in one container and switches between them with show/hide, so both stay
 * alive; the selected tab is restored after recreation. On creation it registers observers on
 * MainViewModel, then sends four requests: version check, reminder, upload signature and user
 * info. The signature observer fills the static aliYunSign and oss, which upload code elsewhere
 * reads. The user-info observer copies the profile and the media switches into SPUtils.
 */
package com.nordanix.cloudphone.app.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.CloudPhoneFragment
import com.nordanix.cloudphone.app.mine.MineFragment
import com.nordanix.cloudphone.app.mvvm.data.AliYunSign
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.app.mvvm.viewmodel.MainViewModel
import com.nordanix.cloudphone.common.base.BaseNewActivity
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.widget.dialog.ReminderDialog
import com.nordanix.cloudphone.common.widget.dialog.UpdateVersionDialog
import com.nordanix.cloudphone.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 首页: the cloud phone list (page 0) and the mine tab (page 1); in the background it checks for
 * a new version, shows the reminder, fetches the upload signature and refreshes the user's info.
 */
@AndroidEntryPoint
class MainActivity : BaseNewActivity<MainViewModel, ActivityMainBinding>() {

    companion object {
        /**
         * 阿里云OSS客户端, built when the upload signature arrives; null until then.
         */
        var oss: OSS? = null

        /**
         * The upload signature; host is the address uploaded files are read back from.
         */
        lateinit var aliYunSign: AliYunSign

        /**
         * Instance codes whose tip the user closed; kept for this run of the app only.
         */
        val cloudPhoneShowTipsSet: MutableSet<String> = HashSet()

        /**
         * WeChat app id of the pay order under way, for WXPayEntryActivity.
         */
        var wxAppId = ""
    }

    /**
     * 0 云手机, 1 我的
     */
    var currentPage = 0

    /**
     * The index matches both the tab number and the fragment tag page0/page1; the list is built in
     * initData before the first showPage.
     */
    private lateinit var pages: List<Fragment>

    /**
     * The most recently created version dialog. Progress and install events are sent to it, and
     * they are ignored while it is null.
     */
    private var updateDialog: UpdateVersionDialog? = null

    override fun getLayoutId() = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // After recreation the fragment manager has restored both pages; they are found by tag.
        pages = listOf(
            supportFragmentManager.findFragmentByTag("page0") ?: CloudPhoneFragment.newInstance(),
            supportFragmentManager.findFragmentByTag("page1") ?: MineFragment.newInstance()
        )
        binding.tvCloudPhone.setOnClickListener { showPage(0) }
        binding.tvMine.setOnClickListener { showPage(1) }
        // A fresh start shows tab 0; after recreation, the tab saved in onSaveInstanceState is
        // shown.
        showPage(savedInstanceState?.getInt("currentPage") ?: 0)

        viewModel.liveDataUpdateVersion.observe(this) { version: UpdateVersion? ->
            if (version == null) return@observe
            // Confirming in the dialog starts the download and install of version.fileUrl through
            // the view model.
            updateDialog = UpdateVersionDialog.newInstance(this, version, object : CommonCallBack {
                override fun callback() {
                    viewModel.downAndInstallApk(this@MainActivity, version.fileUrl, version.version)
                }
            })
            updateDialog?.showDialog()
        }
        viewModel.liveDataUploadProgress.observe(this) {
            updateDialog?.updateProgress(it)
        }
        viewModel.liveDataUploadSuccess.observe(this) {
            updateDialog?.dismissDialog()
            // Closes the dialog and passes the delivered value to AppUtils.installApp.
            AppUtils.installApp(it)
        }
        viewModel.liveDataReminder.observe(this) {
            // A reminder whose show is false is dropped.
            if (it.show) ReminderDialog(this, it).showDialog()
        }
        // aliYunSign is assigned before oss, so any code that finds oss non-null can also read
        // aliYunSign.
        viewModel.liveDataAliYunSign.observe(this) { sign ->
            aliYunSign = sign
            // The backend signs the uploads; its signature goes out as each request's authorization.
            oss = OSSClient(applicationContext, sign.host, object : OSSCustomSignerCredentialProvider() {
                // Ignores content and returns the same header, built from accessId and signature,
                // for every request.
                override fun signContent(content: String?) = "OSS ${sign.accessId}:${sign.signature}"
            })
        }
        viewModel.liveDataUserInfo.observe(this) {
            // Server flags arrive as strings; only "1" is stored as true, and any other value, or
            // null, is stored as false.
            SPUtils.getInstance().put("SP_USER_PHONE", it.phoneNumber)
            SPUtils.getInstance().put("SP_USER_NICK_NAME", it.nickName)
            SPUtils.getInstance().put("SP_USER_AVATAR", it.avatar)
            SPUtils.getInstance().put("SP_USE_MIC", it.isMic == "1")
            SPUtils.getInstance().put("SP_USE_CAMERA", it.isCamera == "1")
            SPUtils.getInstance().put("SP_USE_SOUND", it.isVoice == "1")
            SPUtils.getInstance().put("SP_USE_FILL_SCREEN", it.isFull == "1")
        }

        // All observers are registered above, before these four requests go out.
        viewModel.requestCheckUpdateVersion(AppUtils.getAppVersionCode())
        viewModel.requestReminder()
        viewModel.requestAliYunSign()
        viewModel.requestGetUserInfo()
    }

    /**
     * Shows one page and hides the other, so each gets onHiddenChanged and starts or stops its work.
     */
    private fun showPage(page: Int) {
        // Adds any page that is not yet added under its tag, shows the chosen index and hides the
        // rest. It then commits synchronously, so the tab labels' selected state matches at once.
        currentPage = page
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { index, fragment ->
            if (!fragment.isAdded) transaction.add(R.id.container, fragment, "page$index")
            if (index == page) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitNow()
        binding.tvCloudPhone.isSelected = page == 0
        binding.tvMine.isSelected = page == 1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in initData to reopen the same tab.
        outState.putInt("currentPage", currentPage)
    }
}
