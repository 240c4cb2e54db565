/*
 * Shows APK files found on device storage in a four-column grid and lets the user choose up to
 * three of them for upload. When opened, the screen either scans storage or shows an authorize
 * button, depending on storage access. The button requests all-files access on Android 11 and
 * later, and the read-storage permission before that; either path ends in loadApks. Scanning and
 * MD5 hashing run on plain background threads, and their results are handed back through
 * runOnUiThread only while the fragment is still added. The chosen APKs, the device list and the
 * three flags are then passed to UploadActivity.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.king.frame.mvvmframe.base.BaseViewModel
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.DeviceInfo
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo
import com.nordanix.cloudphone.common.base.BaseNewFragment
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.util.getAllApkFile
import com.nordanix.cloudphone.common.util.getFileMD5
import com.nordanix.cloudphone.common.util.loadUnInstallApp
import com.nordanix.cloudphone.databinding.FragmentCommonUploadBinding
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * 功能：安装包（手机存储中未安装的 APK）
 */
@AndroidEntryPoint
class LocalApkFragment : BaseNewFragment<BaseViewModel, FragmentCommonUploadBinding>() {
    companion object {
        fun newInstance(
            deviceInfoList: ArrayList<DeviceInfo>,
            isHW: Boolean,
            hasHW: Boolean,
            hasOther: Boolean
        ) = LocalApkFragment().apply {
            arguments = Bundle().apply {
                // The list is copied into a new ArrayList before it goes into the arguments
                // bundle.
                putParcelableArrayList("deviceInfoList", ArrayList(deviceInfoList))
                putBoolean("isHW", isHW)
                putBoolean("hasHW", hasHW)
                putBoolean("hasOther", hasOther)
            }
        }
    }

    private val isHW by lazy { requireArguments().getBoolean("isHW") } //当前上传的设备是否有华为设备
    private val hasHW by lazy { requireArguments().getBoolean("hasHW") } //标识当前设备列表是否包含华为设备
    private val hasOther by lazy { requireArguments().getBoolean("hasOther") } //标识当前设备是否包含其它设备

    /**
     * The !! throws if the fragment was created without the list, for example without going
     * through newInstance.
     */
    private val deviceInfoList by lazy { requireArguments().getParcelableArrayList<DeviceInfo>("deviceInfoList")!! }
    private val localApkList = CopyOnWriteArrayList<LocalAppInfo>()
    /**
     * The adapter holds this same list instance, so changes made in loadApks show after
     * notifyDataSetChanged.
     */
    private val apkAdapter = LocalAppAdapter(localApkList)
    private val chooseApks = ArrayList<LocalAppInfo>()
    /**
     * This is set at the start of a scan, so onFragmentResume scans at most once for each fragment
     * instance.
     */
    private var isLoaded = false

    private val mRxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    override fun getLayoutId() = R.layout.fragment_common_upload

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setLoadingText("解析安装包中，请勿关闭弹窗", false)
        binding.rvData.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvData.adapter = apkAdapter
        // 与本机应用相同的限制：最多 3 个，合计不超过 2G
        apkAdapter.setOnItemClickListener { _, _, position ->
            val data = localApkList[position]
            if (data.isCheck) {
                data.isCheck = false
                chooseApks.remove(data)
            } else {
                var size: Long = 0
                chooseApks.forEach { size += it.appSize }
                // The size limit is computed in Long, because 2 * 1024 * 1024 * 1024 overflows
                // Int. Example: with 1.5 GiB already chosen, a 600 MiB APK totals about 2.1 GiB
                // and is refused.
                if (chooseApks.size == 3 || size + data.appSize > 2L * 1024 * 1024 * 1024) {
                    Utils.showToast("上传数量不能超过3个或大于2G哦")
                    return@setOnItemClickListener
                }
                data.isCheck = true
                chooseApks.add(data)
            }
            updateText()
            apkAdapter.notifyDataSetChanged()
        }

        ClickUtils.applyGlobalDebouncing(binding.btnAuthorize) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Request code 3 is matched in onActivityResult, which scans only if access was
                // actually granted.
                startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:${requireContext().packageName}")),
                    3
                )
            } else {
                mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                    // A denial does nothing, so the authorize button stays visible.
                    if (it) loadApks()
                }
            }
        }

        ClickUtils.applyGlobalDebouncing(binding.btnUpload) {
            showLoading()
            // MD5 在子线程计算，完成后打开传输列表
            thread {
                // The !! throws on a chosen item without a path.
                chooseApks.forEach { it.apkMd5 = getFileMD5(File(it.apkPath!!)) }
                // Hashing can outlast the fragment, so requireActivity is reached only while it is
                // still added.
                if (!isAdded) return@thread
                requireActivity().runOnUiThread {
                    hideLoading()
                    startActivity(Intent(requireContext(), UploadActivity::class.java).apply {
                        putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
                        // A copy is passed because chooseApks is cleared right after this.
                        putParcelableArrayListExtra("chooseApps", ArrayList(chooseApks))
                        putExtra("isHW", isHW)
                        putExtra("hasHW", hasHW)
                        putExtra("hasOther", hasOther)
                    })
                    chooseApks.clear()
                    localApkList.forEach { it.isCheck = false }
                    apkAdapter.notifyDataSetChanged()
                    updateText()
                }
            }
        }
    }

    override fun onFragmentResume() {
        if (!isLoaded && isAdded) {
            // Without storage access, the authorize group is shown and the scan waits for a later
            // grant.
            if (checkPermissions()) loadApks() else binding.groupAuthorize.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            loadApks()
        }
    }

    private fun updateText() {
        // The button text is refreshed only while something is chosen; with nothing chosen, the
        // bottom bar is just hidden.
        binding.flBottom.visibility = if (chooseApks.isEmpty()) {
            View.GONE
        } else {
            var size: Long = 0
            chooseApks.forEach { size += it.appSize }
            binding.btnUpload.text = "立即上传(${chooseApks.size}项,${Formatter.formatShortFileSize(requireActivity(), size).trim()})"
            View.VISIBLE
        }
    }

    /**
     * 扫描手机存储中的 APK，只列出未安装的
     */
    private fun loadApks() {
        // The flag is set before the scan, so a resume during the scan does not start a second
        // one.
        isLoaded = true
        binding.groupAuthorize.visibility = View.GONE
        showLoading()
        thread {
            // If the fragment has already lost its context, the thread returns without scanning.
            val context = context ?: return@thread
            val apks = ArrayList<LocalAppInfo>()
            // Each path is checked through loadUnInstallApp, and paths for which it returns null
            // are left out of the list.
            getAllApkFile(context).forEach { path ->
                loadUnInstallApp(context, path)?.let { apks.add(it) }
            }
            if (!isAdded) return@thread
            requireActivity().runOnUiThread {
                hideLoading()
                // The list is replaced on the UI thread, which is where the adapter reads it.
                localApkList.clear()
                localApkList.addAll(apks)
                apkAdapter.notifyDataSetChanged()
            }
        }
    }
}
