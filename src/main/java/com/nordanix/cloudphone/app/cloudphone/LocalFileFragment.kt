/*
 * Lets the user browse shared external storage, tick up to 10 files and pass them to
 * UploadActivity, along with the device list and three flags taken from its arguments. Navigation
 * always goes through open(). It refills localFiles from getFileList, pushes the directory onto
 * pathList and puts a goBack row first once a parent exists. The adapter holds the same localFiles
 * list, so every change is followed by notifyDataSetChanged. chooseFiles is rebuilt from the
 * checked rows after each toggle and drives the bottom bar through updateText. The first listing
 * appears only after storage access is granted, through the all-files settings screen on Android
 * 11+ or a runtime read permission on older releases.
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

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.king.frame.mvvmframe.base.BaseViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.DeviceInfo
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo
import com.nordanix.cloudphone.app.mvvm.data.LocalFile
import com.nordanix.cloudphone.common.base.OnItemClickListener
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.util.getFileList
import com.nordanix.cloudphone.common.util.getFileMD5
import com.nordanix.cloudphone.databinding.FragmentCommonUploadBinding

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.LinkedList

import kotlin.concurrent.thread
import com.nordanix.cloudphone.common.base.BaseNewFragment

/**
 * 功能：本地文件
 */
@AndroidEntryPoint
class LocalFileFragment : BaseNewFragment<BaseViewModel, FragmentCommonUploadBinding>() {

    /**
     * Set only by open(), so reading it before the first listing throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentDirectory: File

    /**
     * These lazy arguments are valid only after newInstance has set the bundle, and each is
     * forwarded unchanged to UploadActivity.
     */
    val isHW by lazy { requireArguments().getBoolean("isHW") }//是否为华为
    val hasHW by lazy { requireArguments().getBoolean("hasHW") }//是否有华为机
    val hasOther by lazy { requireArguments().getBoolean("hasOther") }//是否有其他安卓机

    /**
     * The !! throws if the fragment was built without the bundle that newInstance creates.
     */
    val deviceInfoList by lazy { requireArguments().getParcelableArrayList<DeviceInfo>("deviceInfoList")!! }//设备列表

    companion object {
        /**
         * Supplies the bundle keys that the lazy properties read; the device list is copied into a
         * new ArrayList before it is stored.
         */
        fun newInstance(
            deviceInfoList: ArrayList<DeviceInfo>,
            isHW: Boolean,
            hasHW: Boolean,
            hasOther: Boolean
        ): LocalFileFragment {
            val fragment = LocalFileFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("deviceInfoList", ArrayList(deviceInfoList))
                putBoolean("isHW", isHW)
                putBoolean("hasHW", hasHW)
                putBoolean("hasOther", hasOther)
            }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_common_upload

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setLoadingText("解析文件中，请勿关闭弹窗", false)

        CloudPhoneUtils.changeAlpha(binding.btnAuthorize, binding.btnUpload)

        binding.rvData.layoutManager = LinearLayoutManager(requireContext())
        // fileAdapter wraps localFiles itself, so edits to that list show up once
        // notifyDataSetChanged is called.
        binding.rvData.adapter = fileAdapter

        ClickUtils.applyGlobalDebouncing(binding.btnAuthorize) {
            // On Android 11+ the all-files-access settings screen is opened with request code 3,
            // which onActivityResult matches; older releases ask for the runtime read permission
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:${requireContext().packageName}")
                )
                startActivityForResult(intent, 3)
            } else {
                requestPermissions()
            }
        }

        fileAdapter.setCallBack(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // This is the marker row made by open(). Removing the current directory leaves its
                // parent on top, and open() does not push the parent again because its name
                // matches the top entry.
                if (localFiles[position].file.name == "goBack") {
                    pathList.removeFirst()
                    open(pathList.first)
                } else {
                    if (localFiles[position].file.isFile) {
                        // 已选中的文件始终可以取消选中
                        if (chooseFiles.size < 10 || localFiles[position].isCheck) {
                            localFiles[position].isCheck = !localFiles[position].isCheck
                            fileAdapter.notifyDataSetChanged()
                        } else {
                            Utils.showToast("每次最多可上传10个文件")
                            return
                        }
                        // Rebuilt from every checked row rather than edited in place, so
                        // chooseFiles matches the checkboxes of the current listing.
                        chooseFiles.clear()
                        for (file in localFiles) {
                            if (file.isCheck) {
                                chooseFiles.add(file.file)
                            }
                        }
                        updateText()
                    } else {
                        // Any entry that is not a file, such as a directory, is opened and
                        // replaces the listing.
                        open(localFiles[position].file)
                    }
                }
            }
        })

        ClickUtils.applyGlobalDebouncing(binding.btnUpload) {

            // The loading dialog covers the MD5 hashing, which runs on a background thread so the
            // main thread is not blocked.
            showLoading()
            val list = arrayListOf<LocalAppInfo>()
            // Builds one LocalAppInfo per chosen file from its name, length, absolute path and
            // MD5; the remaining fields are empty, null or false.
            thread {
                chooseFiles.forEach { file ->

                    val appMd5 = getFileMD5(file)

                    list.add(
                        LocalAppInfo(
                            file.name,
                            "",
                            file.length(),
                            file.absolutePath,
                            null,
                            null,
                            appMd5,
                            false
                        )
                    )
                }
                // While the fragment is attached, its own activity starts UploadActivity.
                // Otherwise the first activity in ActivityUtils' list starts it, and nothing
                // launches if that list is empty.
                if (isAdded) {
                    requireActivity().runOnUiThread {
                        hideLoading()
                        val intent = Intent(requireContext(), UploadActivity::class.java)
                        intent.putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
                        intent.putParcelableArrayListExtra("chooseApps", list)
                        intent.putExtra("isHW", isHW)
                        intent.putExtra("hasHW", hasHW)
                        intent.putExtra("hasOther", hasOther)
                        startActivity(intent)
                        // Clears the selection and hides the bottom bar once UploadActivity has
                        // been started.
                        list.clear()
                        chooseFiles.clear()
                        updateText()
                    }
                } else if (ActivityUtils.getActivityList().size > 0) {
                    val context = ActivityUtils.getActivityList()[0]
                    context.runOnUiThread {
                        hideLoading()
                        val intent = Intent(context, UploadActivity::class.java)
                        intent.putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
                        intent.putParcelableArrayListExtra("chooseApps", list)
                        intent.putExtra("isHW", isHW)
                        intent.putExtra("hasHW", hasHW)
                        intent.putExtra("hasOther", hasOther)
                        context.startActivity(intent)
                        list.clear()
                        chooseFiles.clear()
                        updateText()
                    }
                }
                // Runs after either branch and unchecks every row; it is skipped when the fragment
                // has no activity.
                activity?.runOnUiThread {
                    localFiles.forEach {
                        it.isCheck = false
                    }
                    fileAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFragmentResume() {
        // Lists the storage root only while the listing is empty, so coming back to the fragment
        // keeps the current directory. If checkPermissions fails, the authorize group is shown
        // instead.
        if (localFiles.isNullOrEmpty()) {
            if (checkPermissions()) {
                binding.groupAuthorize.visibility = View.GONE
                open(Environment.getExternalStorageDirectory())
            } else {
                binding.groupAuthorize.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listing opens only if all-files access was actually granted; returning without it
        // leaves the authorize group visible.
        if (requestCode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    binding.groupAuthorize.visibility = View.GONE
                    open(Environment.getExternalStorageDirectory())
                }
            }
        }
    }

    /**
     * Lazy, so requireActivity is called only on first use, after the fragment is attached.
     */
    private val mRxPermissions: RxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    internal var localFiles = arrayListOf<LocalFile>()
    /**
     * Holds the same list instance as localFiles, so assigning a new list to localFiles would
     * leave the adapter showing the old one.
     */
    internal val fileAdapter = LocalFileAdapter(localFiles)
    /**
     * Stack of visited directories with the current one first; a size above 1 is what adds the
     * goBack row.
     */
    private val pathList: LinkedList<File> = LinkedList<File>()
    internal val chooseFiles = arrayListOf<File>()

    /**
     * Shows the bottom bar only when something is chosen and labels the button with the count and
     * total size. For example, files of 1 MB and 512 KB give 2 items and about 1.5 MB, as
     * formatted by Formatter.
     */
    fun updateText() {
        binding.flBottom.visibility = if (chooseFiles.isEmpty()) View.GONE else View.VISIBLE
        if (!chooseFiles.isEmpty()) {
            val size = chooseFiles.size
            var totalSize = 0L
            for (file in chooseFiles) {
                totalSize += file.length()
            }
            binding.btnUpload.text = "立即上传(${size}项,${
                Formatter.formatShortFileSize(
                    requireActivity(),
                    totalSize
                ).trim()
            })"
        }

    }

    private fun requestPermissions() {
        // A denied request leaves the authorize group visible and lists nothing.
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe {
                if (it) {
                    binding.groupAuthorize.visibility = View.GONE
                    open(Environment.getExternalStorageDirectory())
                }
            }
    }


    private fun open(selectedItem: File) {
        // Pushes the directory unless the top entry has the same name; this is how reopening the
        // parent after goBack avoids a duplicate entry.
        if (!pathList.isNullOrEmpty()) {
            if (pathList.first.name != selectedItem.name) {
                pathList.addFirst(selectedItem)
            }
        } else {
            pathList.addFirst(selectedItem)
        }

        currentDirectory = selectedItem

        localFiles.clear()
        // The selection is dropped on each navigation because chooseFiles only reflects rows of
        // the shown listing.
        chooseFiles.clear()
        updateText()
        val files = getFileList(currentDirectory)
        for (file in files) {
            localFiles.add(LocalFile(false, file))
        }
        if (pathList.size > 1) {
            // A File named goBack serves only as a marker at index 0; the click handler recognises
            // it by its name.
            localFiles.add(0, LocalFile(false, File("goBack")))
        }

        fileAdapter.notifyDataSetChanged()
    }
}
