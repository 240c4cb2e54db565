/*
 * Runs a two-section transfer screen: files picked on an earlier screen are uploaded one at a time
 * in an "uploading" list, then queued as upload/install requests whose server-side progress is
 * polled into a "history" list. Chosen files arrive as LocalAppInfo extras and become
 * UploadingApkData rows in loadData. Each row then goes through the view model's MD5 check
 * (liveDataApkIsUpload), which either reuses an existing URL in doFileUrlCheck or uploads through
 * uploadApkByAliYun or uploadApkByHWYun. Each finished upload appends an UploadApkBody to
 * uploadBodies, and only the queue head is sent with requestUploadApk. The shared disposable marks
 * an active five-second history poll and gates both new polls and new requests; edit mode lets the
 * user multi-select rows to cancel uploads or delete history.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.DelHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.DeviceInfo
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Rsp
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo
import com.nordanix.cloudphone.app.mvvm.data.UploadApkBody
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryData
import com.nordanix.cloudphone.app.mvvm.data.UploadingApkData
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.AdapterButtonActionListener
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.ActivityUploadBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import com.king.frame.mvvmframe.base.BaseActivity

@AndroidEntryPoint
class UploadActivity : BaseActivity<CloudPhoneViewModel, ActivityUploadBinding>() {
    /**
     * These intent flags pick which storage URL the MD5 response is checked against in
     * liveDataApkIsUpload. They also decide, in loadData, whether uploading rows can be edited.
     */
    private var hasHW = false
    private var hasOther = false
    private var isHW = false
    override fun getLayoutId() = R.layout.activity_upload
    /**
     * Non-null means a history poll is active. loadData, the history observer and the post-upload
     * timers read it before sending a request or starting another poll.
     */
    var disposable: Disposable? = null // 轮询上传历史的任务

    private var editMode = false

    /**
     * Rows of the uploading section. Positions in this list are handed to the view model and come
     * back in callbacks, so removing a row shifts every later position down by one.
     */
    val uploadingApks = ArrayList<UploadingApkData>()

    /**
     * Rebuilt on every history response. A CopyOnWriteArrayList iterator works on a snapshot, so
     * the delete observer can call remove while iterating without a
     * ConcurrentModificationException.
     */
    val historyApks = CopyOnWriteArrayList<UploadHistoryData>()

    /**
     * These are parallel lists filled from the deviceInfoList extra. Index i of one matches index
     * i of the other, and the name map and phoneName both rely on that.
     */
    private var instanceCodes = ArrayList<String>()
    private var instanceNames = ArrayList<String>()

    val uploadingAdapter = UploadingApkAdapter(uploadingApks)
    private val historyAdapter = HistoryApkAdapter(historyApks)

    /**
     * Edit-mode selection for uploading rows. isUploadingAll is flipped by a header click and
     * recomputed on each item click by comparing list sizes.
     */
    private val chooseUploads = ArrayList<UploadingApkData>()
    private var isUploadingAll = false
    private val chooseHistories = ArrayList<UploadHistoryData>()
    private var isHistoryAll = false
    private var uploadingExpand = false
    private var historyExpand = false
    private var currentPath: String? = null

    /**
     * Keyed by apkPath and filled from liveDataUploadStart. The delete button looks tasks up here
     * to cancel uploads still running; a second upload of the same path replaces the earlier
     * entry.
     */
    private val uploadAsyncTaskMap = HashMap<String, OSSAsyncTask<PutObjectResult>?>()

    private var isStartUpload = false

    /**
     * Reads the extras and binds both adapters, then sets listeners, calls loadData(null) to queue
     * the chosen files and request history, and finally attaches the LiveData observers.
     */
    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        var deviceInfo = intent?.getParcelableArrayListExtra<DeviceInfo>("deviceInfoList")

        // The deviceInfoList extra is required: the !! operator throws a NullPointerException when
        // it is absent.
        deviceInfo!!.let { list->
            instanceCodes.clear()
            instanceNames.clear()
            list.forEach {
                instanceCodes.add(it.instanceCode)
                instanceNames.add(it.instanceName)
            }
        }
        isHW = intent.getBooleanExtra("isHW", false)
        hasHW = intent.getBooleanExtra("hasHW", false)
        hasOther = intent.getBooleanExtra("hasOther", false)

        // Maps each instance code to its display name by index. For codes [A, B] and names [x, y],
        // the map is {A: x, B: y}; a repeated code keeps the later name.
        val insNameMap = HashMap<String, String>()
        for ((i, s) in instanceCodes.withIndex()) {
            insNameMap[s] = instanceNames[i]
        }
        historyAdapter.setInstanceNameMap(insNameMap)

        binding.title.tvTitle.text = "传输列表"
        binding.title.tvRight.text = "编辑"
        binding.title.tvRight.visibility = View.VISIBLE
        binding.rvUploading.layoutManager = LinearLayoutManager(this)
        binding.rvUploading.adapter = uploadingAdapter
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = historyAdapter

        setListeners()

        loadData(null)

        addObserve()
    }

    /**
     * Handles a reused activity that receives more files. It replaces the device list and flags,
     * clears both selections and resets the header check icons, then calls loadData(intent) to
     * append the new files to the existing uploading rows.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var deviceInfo = intent.getParcelableArrayListExtra<DeviceInfo>("deviceInfoList")

        instanceCodes.clear()
        instanceNames.clear()
        deviceInfo!!.forEach {
            instanceCodes.add(it.instanceCode)
            instanceNames.add(it.instanceName)
        }
        isHW = intent.getBooleanExtra("isHW", false)
        hasHW = intent.getBooleanExtra("hasHW", false)
        hasOther = intent.getBooleanExtra("hasOther", false)

        binding.historyDot.visibility = View.GONE

        isStartUpload = uploadBodies.isNotEmpty()

        val insNameMap = HashMap<String, String>()
        for ((i, s) in instanceCodes.withIndex()) {
            insNameMap[s] = instanceNames[i]
        }
        historyAdapter.setInstanceNameMap(insNameMap)

        chooseUploads.clear()
        chooseHistories.clear()
        updateBottomText()
        binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_default)
        binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_default)

        loadData(intent)
    }
    /**
     * FIFO queue of upload/install requests. The head is the request last sent to the server,
     * addLast runs after each finished upload, and removeFirst runs only when history shows
     * nothing pending, so requests go out in the order their uploads finished.
     */
    private val uploadBodies = LinkedList<UploadApkBody>()
    private fun addObserve() {
        // Decides whether to keep polling and whether to advance the queue. It then rebuilds
        // historyApks newest first and adds placeholder rows for bodies still queued.
        viewModel.liveDataUploadHistory.observe(this, {
            if (it.rows != null) {
                val uploadingBodies = ArrayList<UploadApkBody>()
                var hasUpload = false
                // A row in status 0 or 10 counts as still pending. For statuses [3, 10], hasUpload
                // ends up true.
                it.rows!!.forEach { item ->
                    hasUpload = hasUpload || (item.status == 0 || item.status == 10)
                }

                if (hasUpload) {
                    // 隔段开始轮询数据
                    if (disposable == null) {
                        queryInstallProgress()
                    }
                    // While something is pending, the whole queue, including the head already
                    // sent, is shown as placeholders.
                    uploadingBodies.addAll(uploadBodies)
                } else {
                    // 当前无上传-安装请求，取消轮询任务
                    disposable?.dispose()
                    disposable = null
                    // A response flagged isInit never advances the queue. Otherwise the head is
                    // dropped and the next body is sent. For queue [A, B], A is removed, B gets a
                    // placeholder and B is requested.
                    if (uploadBodies.isNotEmpty() && !it.isInit) {
                        uploadBodies.removeFirst()
                        uploadingBodies.addAll(uploadBodies)
                        if (uploadBodies.isNotEmpty()) {
                            viewModel.requestUploadApk(uploadBodies.first)
                        }
                    }
                }

                // Sorted descending by updateTime, or by createTime when updateTime is null, so
                // row 0 becomes the template that the placeholders copy.
                if (it.rows!!.size > 1) {
                    it.rows!!.sortByDescending { item ->
                        item.updateTime ?: item.createTime
                    }
                }
                historyApks.clear()
                historyApks.addAll(it.rows!!)

                // Placeholders need at least one server row, because each one is a copy of row 0.
                // A body whose fileName equals row 0's name is taken as already listed and
                // skipped.
                if (historyApks.isNotEmpty() && uploadingBodies.isNotEmpty()) {
                    // temp starts at 1, so single-instance placeholders go right below row 0 in
                    // queue order. For queue [A, B], A goes in at index 1 and B at index 2.
                    var temp = 1
                    uploadingBodies.forEach { body->
                        if (body.fileName != historyApks[0].fileName) {
                            // A body aimed at several instances gets one placeholder per instance
                            // code. The insert index restarts at the number of codes, but never
                            // past the end of the list. For example, with three codes the rows go
                            // in at 3, 4 and 5.
                            if (body.instanceCodes.size > 1) {
                                temp = minOf(body.instanceCodes.size, historyApks.size)
                                body.instanceCodes.forEach { code->
                                    historyApks.add(temp, historyApks[0].copy(instanceCode = code, createTime = "", updateTime = "", packageName = body.packageName, fileName = body.fileName, status = -100, msg = if (body.fileName.endsWith("apk")) "等待安装中" else "等待上传中", iconUrl = body.iconUrl))
                                    temp++
                                }
                            } else {
                                historyApks.add(temp, historyApks[0].copy(createTime = "", updateTime = "", fileName = body.fileName, status = -100, msg = if (body.fileName.endsWith("apk")) "等待安装中" else "等待上传中", iconUrl = body.iconUrl, packageName = body.packageName))
                                temp++
                            }
                        }
                    }
                }

                // The whole list was replaced, so the full data set is refreshed rather than
                // single items.
                historyAdapter.notifyDataSetChanged()
                binding.tvHistory.text = "上传历史(${historyApks.size})"
            }
            // Runs even when rows is null, so a history list that was already filled stays
            // expanded.
            if (historyApks.isNotEmpty()) {
                binding.ivHistory.setImageResource(R.mipmap.icon_up_arrow)
                binding.groupHistory.visibility = View.VISIBLE
                historyExpand = true
            }
        })
        // Once a request is accepted, polling restarts from scratch. Observable.interval emits its
        // first tick only after one period, so the first refresh comes five seconds later.
        viewModel.liveDataUploadApk.observe(this, {
            disposable?.let {
                it.dispose()
                disposable = null
            }
            queryInstallProgress()
        })
        // Handles the MD5 check result for one row. The row is marked uploading (2), and then the
        // instance count and the flags pick which stored URL must already exist.
        viewModel.liveDataApkIsUpload.observe(this, {
            LogUtils.showLogE("liveDataApkIsUpload--- $it")
            if (uploadingApks[it.position].uploadStatus != 2) {
                uploadingApks[it.position].uploadStatus = 2
            }
            uploadingAdapter.notifyItemChanged(it.position, "status")

            currentPath = it.apkInfo.apkPath

            // With one instance, isHW alone picks hwFileUrl or fileUrl.
            if (instanceCodes.size == 1) {
                doFileUrlCheck(it.position, it.apkInfo, it.isRetry, it.response, isHW)
            } else {
                // In the mixed case both URLs are needed. If both are empty, the HW upload runs
                // with its fourth argument true. If both exist, doFileUrlCheck treats the file as
                // already stored. If only one is missing, that side is uploaded and given the
                // other side's URL; for example, fileUrl null with hwFileUrl "x" calls
                // uploadApkByAliYun(..., "x").
                if ((hasHW && hasOther)) {
                    // 混合处理
                    if (it.response.fileUrl.isNullOrEmpty() && it.response.hwFileUrl.isNullOrEmpty()) {
                        viewModel.uploadApkByHWYun(it.position, it.apkInfo, it.isRetry, true)
                        return@observe
                    }
                    if (!it.response.fileUrl.isNullOrEmpty() && !it.response.hwFileUrl.isNullOrEmpty()) {
                        doFileUrlCheck(it.position, it.apkInfo, it.isRetry, it.response)
                        return@observe
                    }
                    if (it.response.fileUrl.isNullOrEmpty()) {
                        viewModel.uploadApkByAliYun(it.position, it.apkInfo, it.isRetry, false, it.response.hwFileUrl)
                    }
                    if (it.response.hwFileUrl.isNullOrEmpty()) {
                        viewModel.uploadApkByHWYun(it.position, it.apkInfo, it.isRetry, false, it.response.fileUrl)
                    }
                } else {
                    // Without the mixed case, each flag that is set checks its own URL: hasHW
                    // checks hwFileUrl and hasOther checks fileUrl.
                    if (hasHW) {
                        doFileUrlCheck(it.position, it.apkInfo, it.isRetry, it.response, true)
                    }
                    if (hasOther) {
                        doFileUrlCheck(it.position, it.apkInfo, it.isRetry, it.response, false)
                    }
                }


            }
        })
        // Drops the local rows whose ids the server returned. Each id removes at most one row
        // because of the break, and the history section collapses once it is empty.
        viewModel.liveDataDelHistory.observe(this, {
            chooseHistories.clear()
            it.ids.forEach { id->
                val iterator = historyApks.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (id == item.id) {
                        historyApks.remove(item)
                        break
                    }
                }
            }
            historyAdapter.notifyDataSetChanged()
            binding.tvHistory.text = "上传历史(${historyApks.size})"
            if (historyApks.size == 0) {
                historyExpand = false
                binding.groupHistory.visibility = View.GONE
                binding.ivHistory.setImageResource(R.mipmap.icon_down_arrow)
                binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_default)
            }
            updateBottomText()
        })

        // Stores the running upload task under its path so the delete button can cancel it.
        viewModel.liveDataUploadStart.observe(this, {
            uploadAsyncTaskMap[it.apkPath] = it.task
        })

        // The row is found by object equality rather than by the callback position, since
        // deletions may have shifted positions. The log reads the progress before it is
        // overwritten.
        viewModel.liveDataUploadProgress.observe(this, {
            if (uploadingApks.contains(it.apkInfo)) {
                LogUtils.showLogE("refreshUpload 第${uploadingAdapter.getItemPosition(it.apkInfo)+1}条,进度:${uploadingApks[uploadingAdapter.getItemPosition(it.apkInfo)].uploadProgress}")
                uploadingApks[uploadingAdapter.getItemPosition(it.apkInfo)].uploadProgress = it.progress
                runOnUiThread {
                    uploadingAdapter.notifyItemChanged(uploadingAdapter.getItemPosition(it.apkInfo), it.progress)
                }
            }
        })

        // The upload succeeded: the row is shown complete and a request body is queued. The row is
        // removed after 500 ms, and the next step starts after 1000 ms.
        viewModel.liveDataUploadSuccess.observe(this, {
            if (uploadingApks.contains(it.apkInfo)) {

                uploadingApks[uploadingAdapter.getItemPosition(it.apkInfo)].uploadStatus = 3
                uploadingApks[uploadingAdapter.getItemPosition(it.apkInfo)].uploadProgress = 100
                runOnUiThread {
                    uploadingAdapter.notifyItemChanged(uploadingAdapter.getItemPosition(it.apkInfo), "status")
                }

                val str = UUID.randomUUID().toString()

                // isHWResponse decides which slot uploadUrl fills, and otherFileUrl goes into the
                // other slot. A file without a packageName keeps its name, with type "2" and
                // autoInstall 1. A packaged app gets a ".apk" suffix, so appName "Foo" becomes
                // "Foo.apk", with type "1" and autoInstall 2.
                uploadBodies.addLast(UploadApkBody(instanceCodes, if (!it.isHWResponse) it.uploadUrl else it.otherFileUrl, if (it.apkInfo.packageName.isEmpty()) it.apkInfo.appName else "${it.apkInfo.appName}.apk", it.apkInfo.packageName, it.apkInfo.fileMD5, fileType = if (it.apkInfo.packageName.isEmpty()) "2" else "1", autoInstall = if (it.apkInfo.packageName.isEmpty()) 1 else 2, uuid = str, fileSize = it.apkInfo.appSize, versionName = it.apkInfo.versionName, hwFileUrl = if (it.isHWResponse) it.uploadUrl else it.otherFileUrl))

                // The position is looked up again when the timer fires, because the list may have
                // changed during the 500 ms delay.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread(Runnable {

                            // 上传状态 1 准备上传 2 上传中 3上传成功 4上传失败
                            val position = uploadingAdapter.getItemPosition(it.apkInfo)
                            uploadingApks.remove(it.apkInfo)
                            uploadingAdapter.notifyItemRemoved(position)
                            uploadingAdapter.notifyItemRangeChanged(position, uploadingApks.size-1)
                            binding.tvUploading.text = "正在上传(${uploadingApks.size})"
                            if (uploadingApks.isEmpty()) {
                                binding.groupUploading.visibility = View.GONE
                                uploadingExpand = false
                                binding.ivUploading.setImageResource(R.mipmap.icon_down_arrow)
                            }
                            binding.historyDot.visibility = View.VISIBLE

                            binding.groupHistory.visibility = View.VISIBLE
                            binding.ivHistory.setImageResource(R.mipmap.icon_up_arrow)
                            historyExpand = true
                            binding.tvHistory.text = "上传历史(${historyApks.size})"
                        })
                    }
                }, 500)

                // This runs after the 500 ms removal, so the next file has already moved into the
                // finished row's position. For rows [A, B, C], A succeeds at 0, is removed, and at
                // 1000 ms B is checked at 0. Retried uploads do not chain, and a new request is
                // sent only while no poll is running.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread(Runnable {
                            if (disposable == null) {
                                if (uploadBodies.isNotEmpty()) {
                                    viewModel.requestUploadApk(uploadBodies.first)
                                }
                            }
                            if (it.position < uploadingApks.size && !it.isRetry) {
                                viewModel.requestApkIsUpload(it.position, uploadingApks[it.position], false)
                            }
                        })
                    }
                }, 1000)
            }
        })
        // A failed row stays in the list with status 4, so the next file is still at position + 1.
        // For rows [A, B], A fails at 0 and B is checked at 1 one second later, unless this was a
        // retry.
        viewModel.liveDataUploadFailed.observe(this, {
            if (uploadingApks.contains(it.apkInfo)) {
                runOnUiThread {
                    uploadingApks[uploadingAdapter.getItemPosition(it.apkInfo)].uploadStatus = 4
                    uploadingAdapter.notifyItemChanged(uploadingAdapter.getItemPosition(it.apkInfo), "status")
                }
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            LogUtils.showLogE("上传失败回调,(position + 1) < uploadingApks.size = ${(it.position + 1) < uploadingApks.size},isRetry = ${it.isRetry}")
                            if ((it.position + 1) < uploadingApks.size) {
                                if (!it.isRetry) {
                                    viewModel.requestApkIsUpload(it.position + 1, uploadingApks[it.position + 1], false)
                                }
                            }
                        }
                    }
                }, 1000)

            }
        })
    }

    /**
     * Wires the title, section headers, row clicks, the retry button and the delete button. The
     * header and delete handlers are debounced through ClickUtils.
     */
    private fun setListeners() {
        binding.title.ivBack.setOnClickListener {
            goBack()
        }

        // Toggles edit mode. It swaps the title label, shows or hides the bottom bar and header
        // checkboxes, and passes the new state to both adapters.
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            if (editMode) {
                binding.title.tvRight.text = "编辑"
                binding.gBottom.visibility = View.GONE
                binding.ivUploadingCheck.visibility = View.GONE
                binding.ivHistoryCheck.visibility = View.GONE
            } else {
                binding.title.tvRight.text = "取消"
                binding.gBottom.visibility = View.VISIBLE
                binding.ivUploadingCheck.visibility = View.VISIBLE
                binding.ivHistoryCheck.visibility = View.VISIBLE
            }
            editMode = !editMode
            uploadingAdapter.setEdit(editMode)
            historyAdapter.setEdit(editMode)
        }

        // Clicks on an empty section are ignored. In edit mode the header selects or clears every
        // row; otherwise it expands or collapses the section.
        ClickUtils.applyGlobalDebouncing(binding.clUploading) {
            if (uploadingApks.isEmpty()) {
                return@applyGlobalDebouncing
            }
            if (editMode) {
                if (isUploadingAll) {
                    // 全部取消选中
                    binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_default)
                    chooseUploads.clear()
                    uploadingApks.forEach { item->
                        item.isCheck = false
                    }
                } else {
                    // 全部选中
                    binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_choose)
                    chooseUploads.clear()
                    uploadingApks.forEach { item->
                        chooseUploads.add(item)
                        item.isCheck = true
                    }
                }
                uploadingAdapter.notifyDataSetChanged()
                isUploadingAll = !isUploadingAll
                updateBottomText()
            } else {
                uploadingExpand = !uploadingExpand
                binding.groupUploading.visibility = if (uploadingExpand) {
                    binding.ivUploading.setImageResource(R.mipmap.icon_up_arrow)
                    View.VISIBLE
                } else {
                    binding.ivUploading.setImageResource(R.mipmap.icon_down_arrow)
                    View.GONE
                }
            }
        }
        ClickUtils.applyGlobalDebouncing(binding.clHistory) {
            if (historyApks.isEmpty()) {
                return@applyGlobalDebouncing
            }
            if (editMode) {
                if (isHistoryAll) {
                    // 全部取消选中
                    binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_default)
                    chooseHistories.clear()
                    historyApks.forEach { item->
                        item.isCheck = false
                    }
                } else {
                    // 全部选中
                    binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_choose)
                    chooseHistories.clear()
                    historyApks.forEach { item->
                        chooseHistories.add(item)
                        item.isCheck = true
                    }
                }
                historyAdapter.notifyDataSetChanged()
                isHistoryAll = !isHistoryAll
                updateBottomText()
            } else {
                historyExpand = !historyExpand
                binding.groupHistory.visibility = if (historyExpand) {
                    binding.ivHistory.setImageResource(R.mipmap.icon_up_arrow)
                    View.VISIBLE
                } else {
                    binding.ivHistory.setImageResource(R.mipmap.icon_down_arrow)
                    View.GONE
                }
            }
        }
        // Row taps count only in edit mode and are ignored within 500 ms of the previous tap.
        // chooseUploads follows each toggle, and the header check shows whether every row is
        // selected.
        uploadingAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isFastClick(500)) {
                return@setOnItemClickListener
            }
            if (!editMode) {
                return@setOnItemClickListener
            }
            uploadingApks[position].isCheck = !uploadingApks[position].isCheck
            uploadingAdapter.notifyItemChanged(position, uploadingApks[position].isCheck)
            if (uploadingApks[position].isCheck) {
                chooseUploads.add(uploadingApks[position])
            } else {
                chooseUploads.remove(uploadingApks[position])
            }
            if (chooseUploads.size == uploadingApks.size) {
                isUploadingAll = true
                binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_choose)
            } else {
                isUploadingAll = false
                binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_default)
            }
            updateBottomText()
        }
        // Retry is refused while any row has neither failed (4) nor reached 100 percent; rows
        // [failed, 40%] show the toast. The inline forEach lets return leave actionButtonClick.
        // isRetry true keeps the success and failure handlers from chaining to the next row.
        uploadingAdapter.setUploadingActionListener(object : AdapterButtonActionListener{
            override fun actionButtonClick(position: Int) {
                uploadingApks.forEach { item->
                    if (item.uploadStatus != 4 && item.uploadProgress != 100) {
                        Utils.showToast("请等待其它应用上传完成")
                        return
                    }
                }

                val appInfo = uploadingApks[position]

                viewModel.requestApkIsUpload(uploadingAdapter.getItemPosition(appInfo), appInfo, true)
            }

        })

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isFastClick(500)) {
                return@setOnItemClickListener
            }
            if (!editMode) {
                return@setOnItemClickListener
            }
            historyApks[position].isCheck = !historyApks[position].isCheck
            historyAdapter.notifyItemChanged(position, historyApks[position].isCheck)
            if (historyApks[position].isCheck) {
                chooseHistories.add(historyApks[position])
            } else {
                chooseHistories.remove(historyApks[position])
            }
            if (chooseHistories.size == historyApks.size) {
                isHistoryAll = true
                binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_choose)
            } else {
                isHistoryAll = false
                binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_default)
            }
            updateBottomText()
        }

        // Selected uploads have their unfinished tasks cancelled and their rows removed. If rows
        // remain and none is uploading (status 2), the chain restarts at row 0. Selected history
        // rows are only sent to the server; they leave the list in the liveDataDelHistory
        // observer.
        ClickUtils.applyGlobalDebouncing(binding.tvDel) {
            if (chooseUploads.isNotEmpty()) {
                chooseUploads.forEach { info ->
                    val uploadTask = uploadAsyncTaskMap[info.apkPath]
                    uploadTask?.let {
                        if (!it.isCompleted) {
                            it.cancel()
                        }
                    }
                    uploadingApks.remove(info)
                }
                uploadingAdapter.notifyDataSetChanged()
                binding.tvUploading.text = "正在上传(${uploadingApks.size})"
                if (uploadingApks.size == 0) {
                    uploadingExpand = false
                    binding.groupUploading.visibility = View.GONE
                    binding.ivUploading.setImageResource(R.mipmap.icon_down_arrow)
                    binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_default)
                }
                chooseUploads.clear()
                if (uploadingApks.isNotEmpty()) {
                    var isNotUpload = true
                    uploadingApks.forEach { item->
                        if (item.uploadStatus == 2) {
                            isNotUpload = false
                        }
                    }
                    if (isNotUpload) {
                        viewModel.requestApkIsUpload(0, uploadingApks[0], false)
                    }
                }
            }
            if (chooseHistories.isNotEmpty()) {
                val ids = ArrayList<Int>()
                chooseHistories.forEach {
                    ids.add(it.id)
                }
                viewModel.requestDelHistoryApk(DelHistoryBody(ids))
            }
        }
    }

    /**
     * History is requested with the second argument true only when no poll is active. With one
     * instance, rows are editable unless isHW is set; with several, unless hasHW is set. The
     * chosen files come from the new intent if one is given, otherwise from the launch intent.
     */
    private fun loadData(newIntent: Intent?) {
        if (disposable == null || disposable!!.isDisposed) {
            LogUtils.showLogE("当前还没有开始轮询任务")
            viewModel.requestUploadHistory(UploadHistoryBody(instanceCodes = instanceCodes), true)
        }

        uploadingAdapter.setCanEdit(if (instanceCodes.size == 1) !isHW else !hasHW)
        // 正在上传
        val chooseApps = if (newIntent == null) {
            intent.getParcelableArrayListExtra<LocalAppInfo>("chooseApps")
        } else {
            newIntent.getParcelableArrayListExtra<LocalAppInfo>("chooseApps")
        }
        var isRefresh = false
        chooseApps?.let {
            it.forEach { item ->
                var findResult = uploadingApks.find { info->
                    info.apkPath == item.apkPath
                }
                if (findResult != null) {
                    if (findResult.uploadStatus != 4) {
                        return@forEach
                    }
                    // 重传
                    uploadingApks.remove(findResult)
                }

                // Picks the icon from resolveInfo first, then appInfo, then a generic file icon.
                val icon: Drawable = if (item.resolveInfo == null) {
                    if (item.appInfo != null) {
                        item.appInfo!!.loadIcon(packageManager)
                    } else {
                        Utils.getDrawable(this@UploadActivity, R.mipmap.icon_file)
                    }
                } else {
                    item.resolveInfo!!.loadIcon(packageManager)
                }
                // 上传状态 1 准备上传 2 上传中 3上传成功 4上传失败
                uploadingApks.add(UploadingApkData(icon = icon, appName = item.appName!!, appSize = item.appSize, uploadProgress = 0, uploadStatus = 1, apkPath = item.apkPath!!, packageName = item.packageName?: "", versionName = item.versionName, fileMD5 = item.apkMd5, phoneName = instanceNames.joinToString(",")))
                isRefresh = true
            }
            if (isRefresh) {
                uploadingAdapter.notifyDataSetChanged()
            }

            // Only one file is checked at a time. If none is uploading, the first row in status 1
            // starts the chain; return leaves loadData, and the success and failure observers walk
            // on from there.
            if (uploadingApks.isNotEmpty()) {
                binding.groupUploading.visibility = View.VISIBLE
                uploadingExpand = true
                binding.tvUploading.text = "正在上传(${uploadingApks.size})"
                val dataList = uploadingApks.find { item->
                    item.uploadStatus == 2
                }
                if (dataList == null) {
                    uploadingApks.forEachIndexed { index, info ->
                        if (info.uploadStatus == 1) {
                            viewModel.requestApkIsUpload(index, info, false)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the combined selection count: 2 uploads and 3 history rows display 5. With nothing
     * selected, the label appears without a number.
     */
    private fun updateBottomText() {
        if (chooseUploads.size + chooseHistories.size == 0) {
            binding.tvChoose.text = "已选："
        } else {
            binding.tvChoose.text = "已选：${chooseUploads.size + chooseHistories.size}"
        }
    }

    /**
     * onlyHW picks hwFileUrl, otherwise fileUrl is used. An empty URL means that side is uploaded,
     * and the other side's URL is passed along. A present URL means the file is already stored, so
     * the row completes at once and a body is queued with both response URLs and the response's
     * fileMd5. It then follows the same 500 ms and 1000 ms steps as the success observer.
     */
    private fun doFileUrlCheck(position: Int, apkInfo: UploadingApkData, isRetry: Boolean, response: GetApkMd5Rsp, onlyHW: Boolean = false) {
        var url = if (onlyHW) {
            response.hwFileUrl
        } else {
            response.fileUrl
        }
        if (url.isNullOrEmpty()) {
            if (onlyHW) {
                viewModel.uploadApkByHWYun(position, apkInfo, isRetry, false, response.fileUrl)
            } else {
                viewModel.uploadApkByAliYun(position, apkInfo, isRetry, false, response.hwFileUrl)
            }
        } else {
            // 标记 完成进度条
            // 上传状态 1 准备上传 2 上传中 3上传成功 4上传失败
            uploadingApks[position].uploadStatus = 3
            uploadingApks[position].uploadProgress = 100
            uploadingAdapter.notifyItemChanged(position, "status")

            val str = UUID.randomUUID().toString()

            uploadBodies.addLast(UploadApkBody(instanceCodes, response.fileUrl, if (apkInfo.packageName.isEmpty()) apkInfo.appName else "${apkInfo.appName}.apk", apkInfo.packageName, response.fileMd5, hwFileUrl = response.hwFileUrl, fileType = if (apkInfo.packageName.isEmpty()) "2" else "1", autoInstall = if (apkInfo.packageName.isEmpty()) 1 else 2, uuid = str, fileSize = apkInfo.appSize, versionName = apkInfo.versionName))

            Timer().schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread(Runnable {

                        // 上传状态 1 准备上传 2 上传中 3上传成功 4上传失败
                        uploadingApks.remove(apkInfo)
                        uploadingAdapter.notifyItemRemoved(position)
                        uploadingAdapter.notifyItemRangeChanged(position, uploadingApks.size-1)
                        binding.tvUploading.text = "正在上传(${uploadingApks.size})"
                        if (uploadingApks.size == 0) {
                            uploadingExpand = false
                            binding.groupUploading.visibility = View.GONE
                            binding.ivUploading.setImageResource(R.mipmap.icon_down_arrow)
                        }
                        binding.historyDot.visibility = View.VISIBLE

                        binding.groupHistory.visibility = View.VISIBLE
                        binding.ivHistory.setImageResource(R.mipmap.icon_up_arrow)
                        historyExpand = true
                        binding.tvHistory.text = "上传历史(${historyApks.size})"
                    })
                }
            }, 500)

            // The queue send runs on the timer's thread; only the chained check of the next row is
            // posted to the main thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    if (disposable == null) {
                        if (uploadBodies.isNotEmpty()) {
                            viewModel.requestUploadApk(uploadBodies.first)
                        }
                    }
                    runOnUiThread(Runnable {
                        if (position < uploadingApks.size && !isRetry) {
                            viewModel.requestApkIsUpload(position, uploadingApks[position], false)
                        }
                    })
                }
            }, 1000)
        }
    }

    /**
     * 隔段时间查询安装进度
     */
    private fun queryInstallProgress() {
        // Does nothing while a poll is active. Ticks arrive on the main thread, and each one
        // requests history without the init argument. The poll is stopped in onDestroy, on each
        // accepted upload request, and when history shows nothing pending.
        if (disposable != null) return

        val observable: Observable<Long> = Observable.interval(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposable = observable.subscribe {
            viewModel.requestUploadHistory(UploadHistoryBody(instanceCodes = instanceCodes))
        }
    }

    /**
     * The back key goes through goBack instead of finishing the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * First leaves edit mode, clearing the check and isNew flags. It then opens UploadFileActivity
     * with the current instance lists and flags. moveTaskToBack(true) moves the whole task to the
     * background without finishing, so this activity, its uploads and its poll stay alive.
     */
    private fun goBack() {
        if (editMode) {
            binding.title.tvRight.text = "编辑"
            binding.gBottom.visibility = View.GONE
            binding.ivUploadingCheck.visibility = View.GONE
            binding.ivUploadingCheck.setImageResource(R.mipmap.icon_local_app_default)
            binding.ivHistoryCheck.visibility = View.GONE
            binding.ivHistoryCheck.setImageResource(R.mipmap.icon_local_app_default)
            editMode = !editMode
            uploadingApks.forEach {
                it.isCheck = false
            }
            historyApks.forEach {
                it.isNew = false
                it.isCheck = false
            }
            uploadingAdapter.setEdit(editMode)
            historyAdapter.setEdit(editMode)
        }
        val intent = Intent(this, UploadFileActivity::class.java)
        intent.putStringArrayListExtra("instanceCodes", instanceCodes)
        intent.putStringArrayListExtra("instanceNames", instanceNames)
        intent.putExtra("hasHW", hasHW)
        intent.putExtra("hasOther", hasOther)
        intent.putExtra("isHW", hasHW)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        moveTaskToBack(true)
    }

    /**
     * Stops the poll so no further history requests fire after the activity is destroyed.
     */
    override fun onDestroy() {
        disposable?.dispose()
        disposable = null
        super.onDestroy()
    }

}
