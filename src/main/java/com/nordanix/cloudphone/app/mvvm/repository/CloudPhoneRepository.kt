/*
 * Gives callers one entry point for cloud phone requests. Each suspend method passes its argument
 * unchanged to the matching method of a CloudPhoneService and returns that BaseResponse as it is.
 * The service comes from the injected DataSource. No method adds caching, retries, state or a
 * try/catch, so anything the service call throws reaches the calling coroutine. The class extends
 * CommonRepository with the same DataSource, so this one object also offers the shared user,
 * banner, version and instance-list requests. The service is built on the first request and reused
 * after that.
 */
package com.nordanix.cloudphone.app.mvvm.repository

import com.king.frame.mvvmframe.data.datasource.DataSource
import com.nordanix.cloudphone.app.mvvm.data.BuildPayOrderBody
import com.nordanix.cloudphone.app.mvvm.data.DelHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Body
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Rsp
import com.nordanix.cloudphone.app.mvvm.data.GroupOperationBody
import com.nordanix.cloudphone.app.mvvm.data.OperateBody
import com.nordanix.cloudphone.app.mvvm.data.PayOrder
import com.nordanix.cloudphone.app.mvvm.data.PayResult
import com.nordanix.cloudphone.app.mvvm.data.PhoneIdBody
import com.nordanix.cloudphone.app.mvvm.data.PhoneModelResponse
import com.nordanix.cloudphone.app.mvvm.data.ReceiveBody
import com.nordanix.cloudphone.app.mvvm.data.RegWelfareRsp
import com.nordanix.cloudphone.app.mvvm.data.ScreenshotBody
import com.nordanix.cloudphone.app.mvvm.data.ScreenshotInfo
import com.nordanix.cloudphone.app.mvvm.data.ScreenshotRes
import com.nordanix.cloudphone.app.mvvm.data.ServerTokenBody
import com.nordanix.cloudphone.app.mvvm.data.ServerTokenData
import com.nordanix.cloudphone.app.mvvm.data.UpdateDeviceNameBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateMultiDeviceNameBody
import com.nordanix.cloudphone.app.mvvm.data.UploadApkBody
import com.nordanix.cloudphone.app.mvvm.data.UploadApkResponse
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.UploadHistoryResponse
import com.nordanix.cloudphone.app.mvvm.data.VipPackageBody
import com.nordanix.cloudphone.app.mvvm.data.VipPackageRes
import com.nordanix.cloudphone.app.mvvm.service.CloudPhoneService
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope means every injection point in the same component shares this instance, and so
 * shares the one lazily built service below.
 */
@Singleton
class CloudPhoneRepository @Inject constructor(private val dataSource: DataSource) : CommonRepository(dataSource) {
    /**
     * The service is created on first access by any request method, not in the constructor.
     * Kotlin's default lazy is synchronized, so concurrent first calls still get a single
     * instance. It is separate from the base class's commonService, which is built on that class's
     * own first use.
     */
    private val cloudPhoneService by lazy { dataSource.getRetrofitService(CloudPhoneService::class.java) }

    suspend fun requestDailyLiving(loginType: Int, equipmentModel: String): BaseResponse<RegWelfareRsp> {
        return cloudPhoneService.requestDailyLiving(loginType, equipmentModel)
    }

    suspend fun requestCurrentLoginStatus(): BaseResponse<String> = cloudPhoneService.requestCurrentLoginStatus()

    suspend fun requestReceiveDevice(): BaseResponse<Any> {
        // Each call sends a new ReceiveBody built with its default values, so callers cannot set
        // any of its fields through this method.
        return cloudPhoneService.requestReceiveDevice(ReceiveBody())
    }

    /**
     * The returned ArrayList<ScreenshotRes> has exactly the type that requestScreenshotInfo
     * accepts, so it can be passed on without conversion.
     */
    suspend fun requestScreenshot(body: ScreenshotBody): BaseResponse<ArrayList<ScreenshotRes>> {
        return cloudPhoneService.requestScreenshot(body)
    }

    /**
     * 按截图任务查询截图地址
     */
    suspend fun requestScreenshotInfo(body: ArrayList<ScreenshotRes>): BaseResponse<ArrayList<ScreenshotInfo>> {
        return cloudPhoneService.requestScreenshotInfo(body)
    }

    suspend fun requestServerToken(body: ServerTokenBody): BaseResponse<ServerTokenData> {
        return cloudPhoneService.requestServerToken(body)
    }

    suspend fun requestPhoneModel(): BaseResponse<PhoneModelResponse> {
        return cloudPhoneService.requestPhoneModel()
    }

    /**
     * copy defaults to false, so a caller that passes only id sends false. Both values are
     * forwarded as separate parameters, not wrapped in a body.
     */
    suspend fun requestReplaceCloudPhone(id: Long, copy: Boolean = false): BaseResponse<Any> {
        return cloudPhoneService.requestReplaceCloudPhone(id, copy)
    }

    /**
     * 暂停重启
     */
    suspend fun requestRestartPhone(body: OperateBody): BaseResponse<Any> {
        // Takes the same OperateBody type as requestResetPhone. Only the service method called
        // decides which operation the server performs.
        return cloudPhoneService.requestRestartPhone(body)
    }

    /**
     * 恢复初始
     */
    suspend fun requestResetPhone(body: OperateBody): BaseResponse<Any> {
        return cloudPhoneService.requestResetPhone(body)
    }

    /**
     * 恢复重置
     */
    suspend fun requestNewPhone(body: PhoneIdBody): BaseResponse<Any> {
        // Unlike the restart and reset calls above, this one takes a PhoneIdBody rather than an
        // OperateBody.
        return cloudPhoneService.requestNewPhone(body)
    }

    /**
     * 设备重命名
     */
    suspend fun requestUpdateDeviceName(body: UpdateDeviceNameBody): BaseResponse<Any> {
        return cloudPhoneService.requestUpdateDeviceName(body)
    }

    /**
     * 多设备重命名
     */
    suspend fun requestReNameMultiDevice(body: UpdateMultiDeviceNameBody): BaseResponse<Any> {
        // This is the multi-device counterpart of requestUpdateDeviceName and takes its own body
        // type, UpdateMultiDeviceNameBody. A single-device body cannot be reused here.
        return cloudPhoneService.requestReNameMultiDevice(body)
    }

    /**
     * 上传apk
     */
    suspend fun requestUploadApk(body: UploadApkBody): BaseResponse<ArrayList<UploadApkResponse>> {
        // Nothing here calls requestApkIsUpload first. Any check-before-upload order is left to
        // the caller.
        return cloudPhoneService.requestUploadApk(body)
    }

    /**
     * 分页查询apk上传历史记录
     */
    suspend fun requestUploadHistory(body: UploadHistoryBody): BaseResponse<UploadHistoryResponse> {
        // The paging values travel inside UploadHistoryBody. Each call returns one
        // UploadHistoryResponse and keeps no cursor between calls.
        return cloudPhoneService.requestUploadHistory(body)
    }

    /**
     * 删除apk上传历史记录
     */
    suspend fun requestDelHistoryApk(body: DelHistoryBody): BaseResponse<Any> {
        return cloudPhoneService.requestDelHistoryApk(body)
    }

    /**
     * 获取apkmd5是否已上传
     */
    suspend fun requestApkIsUpload(body: GetApkMd5Body): BaseResponse<GetApkMd5Rsp> {
        // This is an independent request. Its GetApkMd5Rsp is not consulted by any other method
        // here.
        return cloudPhoneService.requestApkIsUpload(body)
    }

    /**
     * 添加实例组
     */
    suspend fun requestAddGroup(body: GroupOperationBody): BaseResponse<Any> = cloudPhoneService.requestAddGroup(body)

    /**
     * 修改实例组
     */
    suspend fun requestEditGroupName(body: GroupOperationBody): BaseResponse<Any> = cloudPhoneService.requestEditGroupName(body)

    /**
     * 移动实例
     */
    suspend fun requestMoveInstanceToGroup(body: GroupOperationBody): BaseResponse<Any> = cloudPhoneService.requestMoveInstanceToGroup(body)

    /**
     * 删除分组
     */
    suspend fun requestDeleteGroup(body: GroupOperationBody): BaseResponse<Any> = cloudPhoneService.requestDeleteGroup(body)

    /**
     * vip套餐列表
     */
    suspend fun requestVipPackage(body: VipPackageBody): BaseResponse<ArrayList<VipPackageRes>> {
        // The body is forwarded unchanged. The package list comes back as an ArrayList inside the
        // BaseResponse.
        return cloudPhoneService.requestVipPackage(body)
    }

    /**
     * 创建支付订单
     */
    suspend fun requestBuildPayOrder(body: BuildPayOrderBody): BaseResponse<PayOrder> {
        return cloudPhoneService.requestBuildPayOrder(body)
    }

    /**
     * 支付结果查询
     */
    suspend fun requestPayResult(orderNo: String): BaseResponse<PayResult> {
        // Takes the order number as a bare string parameter rather than a body. The caller
        // supplies it, separately from the PayOrder returned by requestBuildPayOrder.
        return cloudPhoneService.requestPayResult(orderNo)
    }
}
