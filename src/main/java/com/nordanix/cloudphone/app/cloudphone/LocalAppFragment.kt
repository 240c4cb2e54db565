/*
 * Lists the user's launchable, non-system apps in a four-column grid and lets the user tick up to
 * three whose combined APK size stays at or below 2 GiB. On upload it hashes each chosen APK on a
 * worker thread, then opens UploadActivity with the device list, the chosen apps and the three
 * flags from the arguments. initData wires the grid, the click rules and the upload button, then
 * starts initInstalledApp, which scans the package manager off the main thread and swaps the
 * results into the adapter's list on the UI thread. chooseInstalledApps and each item's isCheck
 * are kept in step by the click listener, and updateText mirrors them in the bottom bar.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.king.frame.mvvmframe.base.BaseViewModel
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.DeviceInfo
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.util.getFileMD5
import com.nordanix.cloudphone.databinding.FragmentCommonUploadBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import com.nordanix.cloudphone.common.base.BaseNewFragment

@AndroidEntryPoint
class LocalAppFragment :
    BaseNewFragment<BaseViewModel, FragmentCommonUploadBinding>() {
    companion object {
        /**
         * Packs the four inputs into the fragment arguments, which the lazy properties below read
         * back under the same keys.
         */
        fun newInstance(
            deviceInfoList: java.util.ArrayList<DeviceInfo>,
            isHW: Boolean,
            hasHW: Boolean,
            hasOther: Boolean
        ) =
            LocalAppFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("deviceInfoList", ArrayList(deviceInfoList))
                    putBoolean("isHW", isHW)
                    putBoolean("hasHW", hasHW)
                    putBoolean("hasOther", hasOther)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_upload
    }

    private val isHW by lazy { requireArguments().getBoolean("isHW") } //当前上传的设备是否有华为设备
    private val hasHW by lazy { requireArguments().getBoolean("hasHW") } //标识当前设备列表是否包含华为设备
    private val hasOther by lazy { requireArguments().getBoolean("hasOther") } //标识当前设备是否包含其它设备

    /**
     * The !! relies on the fragment having been built through newInstance, which always puts this
     * list.
     */
    private val deviceInfoList by lazy { requireArguments().getParcelableArrayList<DeviceInfo>("deviceInfoList")!! }
    /**
     * The adapter holds this same list instance, so clearing or filling it here changes what the
     * grid shows once it is notified.
     */
    private val localAppList = CopyOnWriteArrayList<LocalAppInfo>()
    private val installedAdapter = LocalAppAdapter(localAppList)
    /**
     * Holds the ticked items in the order they were picked. They are the same objects as in
     * localAppList, so contains and remove match on those entries.
     */
    private var chooseInstalledApps: java.util.ArrayList<LocalAppInfo> =
        java.util.ArrayList<LocalAppInfo>()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setLoadingText("解析应用中，请勿关闭弹窗", false)
        // Four apps per row.
        binding.rvData.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvData.adapter = installedAdapter
        installedAdapter.setOnItemClickListener { adapter, view, position ->
            val data = localAppList[position]
            // The three-item cap is checked only for an app that is not yet chosen, so at three
            // picks the user can still untick one.
            if (!chooseInstalledApps.contains(data)) {
                if (chooseInstalledApps.size == 3) {
                    Utils.showToast("上传数量不能超过3个或大于2G哦")
                    return@setOnItemClickListener
                }
            }

            if (data.isCheck) {
                data.isCheck = false
                chooseInstalledApps.remove(data)
                updateText()
                installedAdapter.notifyDataSetChanged()
            } else {
                // Sums the current picks and adds the new app before comparing against 2L * 1024 *
                // 1024 * 1024 = 2,147,483,648 bytes. For example, picks of 1.5 GiB plus a 0.6 GiB
                // app make 2.1 GiB and are refused. A total of exactly 2 GiB is accepted.
                var size: Long = 0
                chooseInstalledApps.forEach {
                    size += it.appSize
                }
                if (size + data.appSize > 2L * 1024 * 1024 * 1024) {
                    Utils.showToast("上传数量不能超过3个或大于2G哦")
                    return@setOnItemClickListener
                }

                data.isCheck = true
                // Skips the add when the item is already in the list, so the same app is never
                // counted twice in the size or the cap.
                if (!chooseInstalledApps.contains(data)) {
                    chooseInstalledApps.add(data)
                }
                updateText()
                installedAdapter.notifyDataSetChanged()
            }
        }

        // Debouncing drops rapid repeat taps, so one press starts one hashing run.
        ClickUtils.applyGlobalDebouncing(binding.btnUpload) {
            showLoading()
            // Hashing whole APK files can take long, so it runs off the main thread. Each chosen
            // item must carry a non-null apkPath or the !! throws.
            thread(start = true) {
                chooseInstalledApps.forEach {
                    //获取apk md5
                    it.apkMd5 = getFileMD5(File(it.apkPath!!))
                }

                // If the fragment was detached while hashing, the first activity in the app's
                // activity list is used to start UploadActivity. When that list is empty, nothing
                // is launched.
                if (!isAdded) {
                    var appList = ActivityUtils.getActivityList()
                    if (appList.size > 0) {
                        val context = ActivityUtils.getActivityList()[0]
                        context.runOnUiThread {
                            hideLoading()
                            context.startActivity(
                                Intent(context, UploadActivity::class.java)
                                    .apply {
                                        putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
                                        putParcelableArrayListExtra("chooseApps", chooseInstalledApps)
                                        putExtra("isHW", isHW)
                                        putExtra("hasHW", hasHW)
                                        putExtra("hasOther", hasOther)
                                    }
                            )
                            // Resets the selection after launching, so the grid and bottom bar
                            // return to their empty state.
                            chooseInstalledApps.clear()
                            localAppList.forEach {
                                it.isCheck = false
                            }
                            installedAdapter.notifyDataSetChanged()
                            updateText()
                        }
                    }
                } else {
                    // Attached case: the same launch and reset, run through this fragment's own
                    // activity and context.
                    requireActivity().runOnUiThread {
                        hideLoading()
                        startActivity(
                            Intent(requireContext(), UploadActivity::class.java)
                                .apply {
                                    putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
                                    putParcelableArrayListExtra("chooseApps", chooseInstalledApps)
                                    putExtra("isHW", isHW)
                                    putExtra("hasHW", hasHW)
                                    putExtra("hasOther", hasOther)
                                }
                        )
                        chooseInstalledApps.clear()
                        localAppList.forEach {
                            it.isCheck = false
                        }
                        installedAdapter.notifyDataSetChanged()
                        updateText()
                    }
                }
            }
        }

        initInstalledApp()
    }

    private fun updateText() {
        // The bottom bar is gone while nothing is chosen. Otherwise the button shows the pick
        // count and the summed size, for example "(2项, …)" for two apps.
        binding.flBottom.visibility = if (chooseInstalledApps.isEmpty()) {
            View.GONE
        } else {
            var size: Long = 0
            chooseInstalledApps.forEach {
                size += it.appSize
            }

            binding.btnUpload.text = "立即上传(${chooseInstalledApps.size}项,${
                Formatter.formatShortFileSize(
                    requireActivity(),
                    size
                ).trim()
            })"
            View.VISIBLE
        }
    }

    /**
     * Builds the app list on a background thread. isAdded is rechecked before each requireContext
     * or requireActivity, because those throw once the fragment is detached.
     */
    private fun initInstalledApp() {
        thread(start = true) {
            if (!isAdded) {
                return@thread
            }
            val packageManager = requireContext().packageManager
            val appList = ArrayList<LocalAppInfo>()
            val mainIntent =
                Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
            // Only activities that answer MAIN with the LAUNCHER category are returned, so apps
            // without a launcher entry never appear.
            val resolveInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(
                mainIntent,
                PackageManager.MATCH_ALL
            )
            for (resolveInfo in resolveInfoList) {
                if (!isAdded) {
                    return@thread
                }

                // 获取包名
                val packageName =
                    resolveInfo.activityInfo.applicationInfo.packageName
                try {
                    // The package info supplies versionName and the system-app check. A package
                    // that disappears between the query and this lookup throws
                    // NameNotFoundException, which is logged and skipped.
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    if (!isAdded) {
                        return@thread
                    }
                    // 如果是系统应用，则不添加至列表
                    if (Utils.isSystemApp(packageInfo)) {
                        continue
                    }
                    //过滤自己
                    if (packageName != requireContext().packageName) {
                        val info = LocalAppInfo(
                            resolveInfo.loadLabel(packageManager).toString(),
                            packageName,
                            File(resolveInfo.activityInfo.applicationInfo.sourceDir).length(),
                            resolveInfo.activityInfo.applicationInfo.sourceDir,
                            resolveInfo = resolveInfo,
                            versionName = packageInfo.versionName
                        )
                        appList.add(info)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUtils.showLogE(e.toString())
                }
            }

            if (!isAdded) {
                return@thread
            }
            // The results were gathered off the main thread, so the adapter's list is replaced and
            // refreshed on the UI thread.
            requireActivity().runOnUiThread {
                // Replaces the whole list rather than appending, so a repeated scan never
                // duplicates entries.
                localAppList.clear()
                localAppList.addAll(appList)
                installedAdapter.notifyDataSetChanged()
            }
        }
    }
}
