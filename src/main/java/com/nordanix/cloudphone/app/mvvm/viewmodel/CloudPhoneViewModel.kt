/*
 * Backs the cloud phone screens. Each public method runs one or two CloudPhoneRepository calls
 * inside launch and reports through its own LiveData, which the screens observe. On failure a
 * method either posts null or an empty value, or posts nothing, and observers must know which.
 * Screenshot URLs are also kept in a local table through screenshotDao. File uploads use the
 * static MainActivity.oss client and the aliYunSign host, so MainActivity must already have
 * received the upload signature. Actions that change the phone list post a REFRESH_ALL event on
 * EventBus.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.nordanix.cloudphone.app.cloudphone.CloudPhoneControlActivity
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.ApkIsUploadResp
import com.nordanix.cloudphone.app.mvvm.data.AppDatabase
import com.nordanix.cloudphone.app.mvvm.data.BannerData
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.BuildPayOrderBody
import com.nordanix.cloudphone.app.mvvm.data.BuryingPointBody
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.DelHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Body
import com.nordanix.cloudphone.app.mvvm.data.GroupOperationBody
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.LocalScreenshot
import com.nordanix.cloudphone.app.mvvm.data.MineCloudPhoneResponse
import com.nordanix.cloudphone.app.mvvm.data.OperateBody
import com.nordanix.cloudphone.app.mvvm.data.PayOrder
import com.nordanix.cloudphone.app.mvvm.data.PayResult
import com.nordanix.cloudphone.app.mvvm.data.PhoneIdBody
import com.nordanix.cloudphone.app.mvvm.data.PhoneModelResponse
import com.nordanix.cloudphone.app.mvvm.data.ScreenshotBody
import com.nordanix.cloudphone.app.mvvm.data.ScreenshotInfo
import com.nordanix.cloudphone.app.mvvm.data.ServerTokenBody
import com.nordanix.cloudphone.app.mvvm.data.ServerTokenData
import com.nordanix.cloudphone.app.mvvm.data.UpdateDeviceNameBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateMultiDeviceNameBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.data.UploadApkBody
import com.nordanix.cloudphone.app.mvvm.data.UploadApkResponse
import com.nordanix.cloudphone.app.mvvm.data.UploadFailed
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryResponse
import com.nordanix.cloudphone.app.mvvm.data.UploadProgress
import com.nordanix.cloudphone.app.mvvm.data.UploadStart
import com.nordanix.cloudphone.app.mvvm.data.UploadSuccess
import com.nordanix.cloudphone.app.mvvm.data.UploadingApkData
import com.nordanix.cloudphone.app.mvvm.data.VipPackageBody
import com.nordanix.cloudphone.app.mvvm.data.VipPackageRes
import com.nordanix.cloudphone.app.mvvm.repository.CloudPhoneRepository
import com.nordanix.cloudphone.common.base.MineBaseViewModel
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Date
import javax.inject.Inject

class CloudPhoneViewModel @Inject constructor(
    private val cloudPhoneRepository: CloudPhoneRepository,
    application: Application
) : MineBaseViewModel(application) {

    /**
     * Set only by loadMinePhone, and only with a non-empty status text.
     */
    val liveDataLoginStatus by lazy { MutableLiveData<String?>() }

    /**
     * Null on failure.
     */
    val liveDataBanner by lazy { MutableLiveData<ArrayList<BannerData>?>() }

    /**
     * An empty list on success without data and null on failure, so an observer can tell "no
     * groups" apart from a failed request.
     */
    val liveDataGroup by lazy { MutableLiveData<ArrayList<GroupPhoneData>?>() }

    /**
     * Null when the request fails or throws.
     */
    val liveDataMinePhone by lazy { MutableLiveData<MineCloudPhoneResponse?>() }

    val liveDataScreenshot by lazy { MutableLiveData<ArrayList<ScreenshotInfo>?>() }

    /**
     * Screenshot result for the control page; unlike the home one, it is not written to the local
     * table.
     */
    val liveDataControlScreenshot by lazy { MutableLiveData<ArrayList<ScreenshotInfo>?>() }

    val liveDataServerToken by lazy { MutableLiveData<ServerTokenData?>() }

    /**
     * Token for switching phones on the control page; it carries the group, instance and list
     * positions plus the channel.
     */
    val liveDataSwitchServerToken by lazy { MutableLiveData<ServerTokenData?>() }

    val liveDataPhoneModel by lazy { MutableLiveData<PhoneModelResponse?>() }

    val liveDataUpdateName by lazy { MutableLiveData<UpdateDeviceNameBody?>() }

    /**
     * Receives false on failure as well as true on success, unlike the group flags below, which
     * only ever receive true.
     */
    val liveDataUpdateMultiName by lazy { MutableLiveData<Boolean>() }

    val liveDataAddGroup by lazy { MutableLiveData<Boolean>() }

    val liveDataEditGroupName by lazy { MutableLiveData<Boolean>() }

    val liveDataDeleteGroup by lazy { MutableLiveData<Boolean>() }

    val liveDataMoveInstanceToGroup by lazy { MutableLiveData<Boolean>() }

    /**
     * Always receives a list, which is empty on failure.
     */
    val liveDataVipPackage by lazy { MutableLiveData<ArrayList<VipPackageRes>>() }

    val liveDataBuildOrder by lazy { MutableLiveData<PayOrder?>() }

    val liveDataPayResult by lazy { MutableLiveData<PayResult?>() }

    val liveDataSysConfigValue by lazy { MutableLiveData<String?>() }

    /**
     * Receives an empty string on failure.
     */
    val liveDataStandardPackage by lazy { MutableLiveData<String>() }

    val liveDataUploadHistory by lazy { MutableLiveData<UploadHistoryResponse>() }

    /**
     * Posted only on success.
     */
    val liveDataUploadApk by lazy { MutableLiveData<ArrayList<UploadApkResponse>?>() }

    val liveDataApkIsUpload by lazy { MutableLiveData<ApkIsUploadResp>() }

    val liveDataDelHistory by lazy { MutableLiveData<DelHistoryBody>() }

    /**
     * UploadStart, UploadProgress and UploadSuccess are posted with postValue, because the object
     * storage callbacks run off the main thread.
     */
    val liveDataUploadStart by lazy { MutableLiveData<UploadStart>() }

    val liveDataUploadProgress by lazy { MutableLiveData<UploadProgress>() }

    val liveDataUploadSuccess by lazy { MutableLiveData<UploadSuccess>() }

    val liveDataUploadFailed by lazy { MutableLiveData<UploadFailed>() }

    /**
     * Looked up on first use.
     */
    private val screenshotDao by lazy { AppDatabase.getInstance(application).localScreenshotDao() }

    fun requestBanner() {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestBanner()
            liveDataBanner.value = if (apiResult.isSuccess()) apiResult.data else null
        }
    }

    // 获取分组--并且拿到分组下的手机
    fun requestGroupAndPhone(showLoading: Boolean = false) {
        launch(showLoading) {
            val apiResult = cloudPhoneRepository.requestGroupAndPhone()
            if (apiResult.isSuccess()) {
                liveDataGroup.value = apiResult.data ?: ArrayList()
            } else {
                liveDataGroup.value = null
            }
        }
    }

    // 领取福利检查：可领取时首页展示领取卡片，随后获取自己的手机列表
    fun requestDailyLiving() {
        launch(false) {
            // Any exception from the check counts as "not receivable", so the phone list still
            // loads. showReceive is true only when the call succeeds and its data says isSuccess
            // is true.
            val showReceive = try {
                val apiResult = cloudPhoneRepository.requestDailyLiving(
                    SPUtils.getInstance().getInt("SP_LOGIN_PLATFORM", 1),
                    DeviceUtils.getModel()
                )
                apiResult.isSuccess() && apiResult.data?.isSuccess == true
            } catch (e: Exception) {
                false
            }
            loadMinePhone(showReceive)
        }
    }

    // 获取自己的手机列表
    fun requestMinePhone(showLoading: Boolean = false) {
        launch(showLoading) {
            loadMinePhone(false)
        }
    }

    /**
     * 手机列表（请求失败时为 null）；登录后的第一次加载还会查询异地登录提醒
     */
    private suspend fun loadMinePhone(showReceive: Boolean) {
        try {
            val apiResult = cloudPhoneRepository.requestMinePhone()
            if (isSuccess(apiResult)) {
                // showReceive travels with the list, so the home page decides on the receive card
                // in the same update.
                liveDataMinePhone.value = MineCloudPhoneResponse(showReceive, apiResult.data ?: ArrayList())
            } else {
                liveDataMinePhone.value = null
            }
        } catch (e: Exception) {
            liveDataMinePhone.value = null
        }
        // The flag is cleared before the query, so the status is fetched at most once each time
        // the flag is set, even if the request fails.
        if (SPUtils.getInstance().getBoolean("SP_QUERY_LOGIN_STATUS")) {
            SPUtils.getInstance().put("SP_QUERY_LOGIN_STATUS", false)
            val status = cloudPhoneRepository.requestCurrentLoginStatus()
            if (status.isSuccess() && !status.data.isNullOrEmpty()) {
                liveDataLoginStatus.value = status.data
            }
        }
    }

    // 领取设备
    fun requestReceiveDevice() {
        launch {
            val apiResult = cloudPhoneRepository.requestReceiveDevice()
            if (isSuccess(apiResult)) {
                Utils.showToast("领取成功")
                // a phone was added: the list and its groups load again, as after a purchase
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
            }
        }
    }

    /**
     * 首页截图：先下发截图指令，再按任务查询截图地址；地址写入本地截图表（单视图/宫格各一份）
     */
    fun requestScreenshot(instanceCodes: ArrayList<String>, isMulti: Boolean = false) {
        launch(false) {
            // isMulti picks the body's second value here and, in saveLocalScreenshot, which of the
            // two URL pairs the result is saved to.
            val infos = screenshot(ScreenshotBody(ArrayList(instanceCodes), if (isMulti) 1 else 2, 0))
            // Only a successful query is saved; the LiveData gets null on failure.
            infos?.let { saveLocalScreenshot(it, isMulti) }
            liveDataScreenshot.value = infos
        }
    }

    /**
     * 控制页截图，保存到相册用
     */
    fun requestScreenshot(instanceCode: String, pictureQuality: Int) {
        launch {
            liveDataControlScreenshot.value = screenshot(ScreenshotBody(arrayListOf(instanceCode), pictureQuality, 1))
        }
    }

    /**
     * Works in two steps: the first call's data must be non-empty, and it is the key passed to
     * requestScreenshotInfo. Returns null if either step fails, and an empty list if the second
     * step succeeds without data.
     */
    private suspend fun screenshot(body: ScreenshotBody): ArrayList<ScreenshotInfo>? {
        val apiResult = cloudPhoneRepository.requestScreenshot(body)
        if (!apiResult.isSuccess() || apiResult.data.isNullOrEmpty()) return null
        val info = cloudPhoneRepository.requestScreenshotInfo(apiResult.data!!)
        return if (info.isSuccess()) info.data ?: ArrayList() else null
    }

    private suspend fun saveLocalScreenshot(infos: ArrayList<ScreenshotInfo>, isMulti: Boolean) {
        // Entries without a URL are skipped; if none remain, nothing is read or written.
        val saved = infos.filter { !it.url.isNullOrEmpty() }
        if (saved.isEmpty()) return
        // Existing rows are read in one query and keyed by instanceCode, so each update keeps the
        // other view's URL; with duplicate codes the last row wins.
        val local = screenshotDao.queryByInstanceCodes(saved.map { it.instanceCode }).associateBy { it.instanceCode }
        // One timestamp is used for the whole batch.
        val now = System.currentTimeMillis()
        saved.forEach {
            val screenshot = local[it.instanceCode] ?: LocalScreenshot(instanceCode = it.instanceCode)
            // Example: a row that already has urlSingle, saved with isMulti true, keeps urlSingle
            // and gains urlMulti and timestampMulti.
            if (isMulti) {
                screenshot.timestampMulti = now
                screenshot.urlMulti = it.url
            } else {
                screenshot.timestampSingle = now
                screenshot.urlSingle = it.url
            }
            screenshotDao.insertOrReplace(screenshot)
        }
    }

    // 云手机到期后删除本地截图
    fun deleteLocalScreenshot(instanceCode: String) {
        launch(false) {
            screenshotDao.deleteByInstanceCode(instanceCode)
        }
    }

    // 获取连接云手机的令牌，position 为首页列表位置
    fun requestServerToken(position: Int, instanceCode: String) {
        launch {
            val apiResult = cloudPhoneRepository.requestServerToken(ServerTokenBody(instanceCode))
            if (isSuccess(apiResult)) {
                // The list position is attached so the observer knows which row to connect;
                // nothing is posted on failure.
                liveDataServerToken.value = apiResult.data?.apply { this.position = position }
            }
        }
    }

    /**
     * 控制页侧边栏切换云手机（分组位置 + 组内位置）；只能切换到同一渠道（同一 SDK）的云手机
     */
    fun switchCloudPhone(activity: CloudPhoneControlActivity, groupPosition: Int, instancePosition: Int, channel: String, cloudPhone: CloudPhone) {
        // The instance position fills both instancePosition and position.
        switchCloudPhone(activity, groupPosition, instancePosition, instancePosition, channel, cloudPhone)
    }

    /**
     * 控制页侧边栏切换云手机（全部云手机列表位置）
     */
    fun switchCloudPhone(activity: CloudPhoneControlActivity, position: Int, channel: String, cloudPhone: CloudPhone) {
        // A flat list has no group, so groupPosition is 0 and position fills both positional
        // fields.
        switchCloudPhone(activity, 0, position, position, channel, cloudPhone)
    }

    private fun switchCloudPhone(activity: CloudPhoneControlActivity, groupPosition: Int, instancePosition: Int, position: Int, channel: String, cloudPhone: CloudPhone) {
        // Checks run in this order: expiry, maintenance, then channel. The first check that fails
        // shows its toast and returns before any request is made.
        if (cloudPhone.expireSeconds <= 0) {
            Utils.showToast("云手机已到期!")
            return
        }
        if (cloudPhone.maintenanceStatus > 0) {
            Utils.showToast("云手机正在维护中，请维护结束后再连接!")
            return
        }
        // A null channelCode is compared as a fixed default channel.
        if ((cloudPhone.channelCode ?: "baidu") != channel) {
            Utils.showToast("暂不支持切换到该类型的云手机，请返回列表后连接")
            return
        }
        // The loading text is set on the activity before launch; if the token request fails,
        // nothing is posted.
        activity.setLoadingText("正在切换云手机")
        launch {
            val apiResult = cloudPhoneRepository.requestServerToken(ServerTokenBody(cloudPhone.instanceCode))
            if (isSuccess(apiResult)) {
                liveDataSwitchServerToken.value = apiResult.data?.apply {
                    this.groupPosition = groupPosition
                    this.instancePosition = instancePosition
                    this.position = position
                    this.channel = channel
                }
            }
        }
    }

    // 重启
    fun requestRestartPhone(instanceCodes: ArrayList<String>) {
        launch {
            val apiResult = cloudPhoneRepository.requestRestartPhone(OperateBody(instanceCodes))
            if (isSuccess(apiResult)) {
                Utils.showToast("云手机正在重启，请稍候")
            }
        }
    }

    // 恢复出厂
    fun requestResetPhone(instanceCodes: ArrayList<String>) {
        launch {
            val apiResult = cloudPhoneRepository.requestResetPhone(OperateBody(instanceCodes))
            if (isSuccess(apiResult)) {
                Utils.showToast("云手机正在恢复出厂，请稍候")
            }
        }
    }

    /**
     * 更换机型（新建设备）：flag 与选择弹窗一致，1 PAD，2 随机，3 指定品牌型号
     */
    fun requestNewPhone(
        ids: ArrayList<Long>,
        isPad: Boolean,
        isCustom: Boolean = false,
        brand: String? = null,
        model: String? = null,
        manufacturer: String? = null
    ) {
        launch {
            // isPad takes precedence: isPad false with isCustom true gives 3, both false gives 2,
            // and isPad true gives 1 whatever isCustom is.
            val flag = if (isPad) 1 else if (isCustom) 3 else 2
            val apiResult = cloudPhoneRepository.requestNewPhone(PhoneIdBody(ids, brand, model, manufacturer, flag))
            if (isSuccess(apiResult)) {
                Utils.showToast("云手机正在更换机型，请稍候")
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
            }
        }
    }

    // 品牌型号列表，instanceId 为要更换机型的云手机
    fun requestPhoneModel(instanceId: Long? = null) {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestPhoneModel()
            if (apiResult.isSuccess()) {
                // instanceId overwrites the response's field only when the caller gave one.
                liveDataPhoneModel.value = apiResult.data?.apply { instanceId?.let { this.instanceId = it } }
            } else {
                liveDataPhoneModel.value = null
            }
        }
    }

    // 替换云手机
    fun requestReplaceCloudPhone(id: Long) {
        launch {
            val apiResult = cloudPhoneRepository.requestReplaceCloudPhone(id)
            if (isSuccess(apiResult)) {
                Utils.showToast("替换成功")
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
            }
        }
    }

    // 重命名
    fun requestUpdateDeviceName(body: UpdateDeviceNameBody) {
        launch {
            val apiResult = cloudPhoneRepository.requestUpdateDeviceName(body)
            if (isSuccess(apiResult)) {
                // The request body is posted back so the observer can apply the new name without
                // reloading.
                liveDataUpdateName.value = body
            }
        }
    }

    // 批量重命名
    fun requestUpdateMultiDeviceName(body: UpdateMultiDeviceNameBody) {
        launch {
            val apiResult = cloudPhoneRepository.requestReNameMultiDevice(body)
            liveDataUpdateMultiName.value = isSuccess(apiResult)
        }
    }

    // 新增分组
    fun requestAddGroup(groupName: String) {
        launch {
            val apiResult = cloudPhoneRepository.requestAddGroup(GroupOperationBody(groupName = groupName))
            if (isSuccess(apiResult)) {
                // Only true is ever posted; on failure the observer hears nothing.
                liveDataAddGroup.value = true
            }
        }
    }

    // 修改分组名称
    fun requestEditGroupName(groupId: Int, groupName: String) {
        launch {
            // The arguments are positional, groupId then groupName; requestDeleteGroup passes
            // groupId alone.
            val apiResult = cloudPhoneRepository.requestEditGroupName(GroupOperationBody(groupId, groupName))
            if (isSuccess(apiResult)) {
                liveDataEditGroupName.value = true
            }
        }
    }

    // 删除分组
    fun requestDeleteGroup(groupId: Int) {
        launch {
            val apiResult = cloudPhoneRepository.requestDeleteGroup(GroupOperationBody(groupId))
            if (isSuccess(apiResult)) {
                liveDataDeleteGroup.value = true
            }
        }
    }

    // 移动云手机到分组
    fun requestMoveInstanceToGroup(groupId: Int, instanceIds: ArrayList<Long>) {
        launch {
            // instanceIds is passed by name because groupName, the second parameter, is left null.
            val apiResult = cloudPhoneRepository.requestMoveInstanceToGroup(GroupOperationBody(groupId, instanceIds = instanceIds))
            if (isSuccess(apiResult)) {
                liveDataMoveInstanceToGroup.value = true
            }
        }
    }

    // 套餐列表；续费时带上续费的云手机和渠道
    fun requestVipPackage(vipCode: String?, deviceIds: ArrayList<Long>? = null, channelCode: String? = null) {
        launch {
            val apiResult = cloudPhoneRepository.requestVipPackage(VipPackageBody(vipCode = vipCode, renewIds = deviceIds, channelCode = channelCode))
            liveDataVipPackage.value = if (isSuccess(apiResult)) apiResult.data ?: ArrayList() else ArrayList()
        }
    }

    // 生成支付订单
    fun requestBuildPayOrder(packageId: Int, totalAmount: Double, count: Int, payType: Int, renewIds: ArrayList<Long>? = null) {
        launch {
            val apiResult = cloudPhoneRepository.requestBuildPayOrder(BuildPayOrderBody(packageId, totalAmount, count, payType, renewIds))
            if (isSuccess(apiResult)) {
                // payWay is copied from payType so the observer knows which payment path to start;
                // nothing is posted on failure.
                liveDataBuildOrder.value = apiResult.data?.apply { payWay = payType }
            }
        }
    }

    // 查询支付结果
    fun requestPayResult(orderNo: String) {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestPayResult(orderNo)
            liveDataPayResult.value = if (apiResult.isSuccess()) apiResult.data else null
        }
    }

    // 获取全局配置项
    fun requestSysConfigValue(configKey: String) {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestSysConfigValue(configKey)
            liveDataSysConfigValue.value = if (apiResult.isSuccess()) apiResult.data else null
        }
    }

    // 标准套餐配置（JSON）
    fun requestStandardPackage(configKey: String) {
        launch {
            val apiResult = cloudPhoneRepository.requestSysConfigValue(configKey)
            // Uses the same endpoint as requestSysConfigValue but its own LiveData, so the two
            // results never overwrite each other; failure gives an empty string instead of null.
            liveDataStandardPackage.value = if (isSuccess(apiResult)) apiResult.data ?: "" else ""
        }
    }

    fun requestBuryingPoint(body: BuryingPointBody) {
        launch(false) {
            // The result is ignored.
            cloudPhoneRepository.requestBuryingPoint(body)
        }
    }

    fun requestUpdateUserInfo(body: UpdateUserBody) {
        launch(false) {
            // Only isSuccess sees the result; no LiveData is updated.
            isSuccess(cloudPhoneRepository.requestUpdateUserInfo(body))
        }
    }

    // 上传历史，isInit 表示首次进入页面的查询
    fun requestUploadHistory(body: UploadHistoryBody, isInit: Boolean = false) {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestUploadHistory(body)
            if (apiResult.isSuccess() && apiResult.data != null) {
                // isInit is copied onto the response for the observer; on failure or null data,
                // nothing is posted.
                liveDataUploadHistory.value = apiResult.data!!.apply { this.isInit = isInit }
            }
        }
    }

    // 把已上传的文件下发到云手机（APK 安装）
    fun requestUploadApk(body: UploadApkBody) {
        launch(false) {
            val apiResult = cloudPhoneRepository.requestUploadApk(body)
            if (isSuccess(apiResult)) {
                liveDataUploadApk.value = apiResult.data
            }
        }
    }

    // 删除上传历史
    fun requestDelHistoryApk(body: DelHistoryBody) {
        launch {
            val apiResult = cloudPhoneRepository.requestDelHistoryApk(body)
            if (isSuccess(apiResult)) {
                // The body is posted back so the observer knows which entries to remove.
                liveDataDelHistory.value = body
            }
        }
    }

    // 按 MD5 查询文件是否已上传过
    fun requestApkIsUpload(position: Int, apkInfo: UploadingApkData, isRetry: Boolean) {
        launch(false) {
            // A null fileMD5 is sent as an empty string.
            val apiResult = cloudPhoneRepository.requestApkIsUpload(GetApkMd5Body(apkInfo.fileMD5 ?: ""))
            if (isSuccess(apiResult) && apiResult.data != null) {
                // Both outcomes carry position, apkInfo and isRetry back, so the observer can
                // match the answer to its row.
                liveDataApkIsUpload.value = ApkIsUploadResp(position, apkInfo, isRetry, apiResult.data!!)
            } else {
                liveDataUploadFailed.value = UploadFailed(position, apkInfo, isRetry)
            }
        }
    }

    /**
     * 上传到阿里云 OSS
     * @param isMix 混合上传（先传华为云再传阿里云），这里只在华为云上传完成后以 false 调用
     * @param otherFileUrl 另一存储上已有的地址，随成功结果一起返回
     */
    fun uploadApkByAliYun(position: Int, apkInfo: UploadingApkData, isRetry: Boolean, isMix: Boolean, otherFileUrl: String? = null) {
        uploadApk(position, apkInfo, isRetry, false, isMix, otherFileUrl)
    }

    /**
     * 上传华为云手机使用的文件地址
     * @param isMix 混合上传：完成后接着上传阿里云，最终结果同时带两个地址
     */
    fun uploadApkByHWYun(position: Int, apkInfo: UploadingApkData, isRetry: Boolean, isMix: Boolean, otherFileUrl: String? = null) {
        // Differs from uploadApkByAliYun only in passing isHW true, which puts the file under the
        // hw/ folder of the key.
        uploadApk(position, apkInfo, isRetry, true, isMix, otherFileUrl)
    }

    /**
     * 通过 MainActivity.oss（上传签名配置的对象存储客户端）上传文件，进度、成功、失败经 LiveData 回传
     */
    private fun uploadApk(position: Int, apkInfo: UploadingApkData, isRetry: Boolean, isHW: Boolean, isMix: Boolean, otherFileUrl: String?) {
        // The client is shared static state, set when MainActivity receives the upload signature;
        // without it, the upload fails at once and no UploadStart is posted.
        val oss = MainActivity.oss
        if (oss == null) {
            LogUtils.showLogE("对象存储未初始化，上传失败")
            liveDataUploadFailed.postValue(UploadFailed(position, apkInfo, isRetry))
            return
        }
        // The day folder comes from the device clock.
        val time = TimeUtils.date2String(Date(System.currentTimeMillis()), "yyyyMMdd")
        // Example: isHW true, fileMD5 abc and apkPath /sdcard/x.apk give
        // files/hw/apk/<yyyyMMdd>/abc_x.apk; isHW false drops hw/. A null fileMD5 is written into
        // the key as the text null.
        val objectName = "files/${if (isHW) "hw/" else ""}apk/$time/${apkInfo.fileMD5}_${File(apkInfo.apkPath).name}"
        // The upload goes to a fixed bucket and reads the file from apkPath.
        val put = PutObjectRequest("nordanix-prod", objectName, apkInfo.apkPath)
        put.setProgressCallback { _, currentSize, totalSize ->
            if (totalSize > 0) {
                // Posts an integer percentage: 512 of 2048 bytes gives 25. A totalSize of 0 is
                // skipped, which also avoids dividing by zero. In a mixed upload, the second stage
                // reports from 0 again under the same position.
                liveDataUploadProgress.postValue(UploadProgress(position, (currentSize * 100 / totalSize).toInt(), apkInfo))
            }
        }
        val task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // Both stages build the URL from aliYunSign.host; MainActivity sets it before oss,
                // so a non-null oss means it is ready.
                val url = MainActivity.aliYunSign.host + "/" + objectName
                if (isMix) {
                    // Mixed upload: the first stage's URL is passed on as otherFileUrl, and the
                    // same file is uploaded again without hw/ and with isMix false, so the chain
                    // stops there. The final UploadSuccess carries isHW false, the second URL and
                    // the first one.
                    uploadApk(position, apkInfo, isRetry, false, false, url)
                } else {
                    liveDataUploadSuccess.postValue(UploadSuccess(position, apkInfo, url, isRetry, isHW, otherFileUrl))
                }
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                clientException?.printStackTrace()
                serviceException?.let { LogUtils.showLogE("ErrorCode:${it.errorCode},RawMessage:${it.rawMessage}") }
                // A failure in either stage posts UploadFailed; in a mixed upload, the first
                // stage's URL is then dropped.
                liveDataUploadFailed.postValue(UploadFailed(position, apkInfo, isRetry))
            }
        })
        // Posted right after enqueueing and keyed by apkPath, so observers hold the running task;
        // a mixed upload posts a second one for its second stage.
        liveDataUploadStart.postValue(UploadStart(apkInfo.apkPath, task))
    }
}
