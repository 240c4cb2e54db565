/*
 * Declares the Retrofit endpoints for cloud phone instances. They cover phone model and package
 * catalogs, order creation and payment lookup, device naming, grouping, APK upload records, device
 * commands, screenshots and service tokens. Retrofit builds the implementation from these
 * annotations, so each method becomes one HTTP call, and every result arrives wrapped in
 * BaseResponse. Each method is a suspend function and must run inside a coroutine. It suspends
 * until the response is parsed, and a transport error or a non-2xx status is thrown rather than
 * returned. Relative paths resolve against the base URL set on the Retrofit instance.
 */
package com.nordanix.cloudphone.app.mvvm.service

import com.nordanix.cloudphone.app.mvvm.data.BuildPayOrderBody
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.CustomPackage
import com.nordanix.cloudphone.app.mvvm.data.DelHistoryBody
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Body
import com.nordanix.cloudphone.app.mvvm.data.GetApkMd5Rsp
import com.nordanix.cloudphone.app.mvvm.data.GroupOperationBody
import com.nordanix.cloudphone.app.mvvm.data.ImageVerify
import com.nordanix.cloudphone.app.mvvm.data.NPEPackage
import com.nordanix.cloudphone.app.mvvm.data.NewPersonExperiencePackageData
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
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CloudPhoneService {

    /**
     * 手机型号列表
     */
    @GET("api/admin/app/instance/phoneModelList")
    suspend fun requestPhoneModel(): BaseResponse<PhoneModelResponse>

    /**
     * 获取长租套餐
     */
    @GET("api/app/vip/v3/customize/package/list")
    suspend fun requestCustomPackage(): BaseResponse<ArrayList<CustomPackage>>

    /**
     * @param equipmentModel 机型型号
     * @param loginType 登录方式
     */
    @GET("api/app/activity/regWelfare")
    suspend fun requestDailyLiving(
        @Query("loginType") loginType: Int,
        @Query("equipmentModel") equipmentModel: String
    ): BaseResponse<RegWelfareRsp>

    /**
     * 获取 vip 套餐
     */
    @POST("api/app/vip/v2/package/versionList")
    suspend fun requestVipPackage(@Body body: VipPackageBody): BaseResponse<ArrayList<VipPackageRes>>

    /**
     * 新人体验套餐
     */
    @GET("api/app/vip/v3/novice/package/list")
    suspend fun requestNewPersonExperiencePackage(): BaseResponse<ArrayList<NewPersonExperiencePackageData>>

    /**
     * 新人体验套餐v4
     */
    @GET("api/app/vip/v4/novice/package/list")
    suspend fun requestNPEPackage(): BaseResponse<ArrayList<NPEPackage>>


    /**
     * 定制套餐列表
     */
    @GET("api/app/vip/customize/package/list")
    suspend fun requestCustomizePackage(): BaseResponse<ArrayList<NewPersonExperiencePackageData>>

    /**
     * 生成支付订单
     */
    @POST("api/app/order/create")
    suspend fun requestBuildPayOrder(@Body body: BuildPayOrderBody): BaseResponse<PayOrder>

    /**
     * 获取图形验证码
     */
    @GET("api/app/activity/captchaImage")
    suspend fun requestImageVerify(): BaseResponse<ImageVerify>

    /**
     * 查询支付结果
     */
    @GET("api/app/order/info/{orderNo}")
    suspend fun requestPayResult(@Path("orderNo") orderNo: String): BaseResponse<PayResult>

    /**
     * 替换云手机
     */
    @POST("api/app/instance/change/V2/{id}")
    suspend fun requestReplaceCloudPhone(
        @Path("id") id: Long,
        @Query("copy") copy: Boolean
    ): BaseResponse<Any>

    /**
     * 更新设备名称
     */
    @POST("api/app/instance/update")
    suspend fun requestUpdateDeviceName(@Body body: UpdateDeviceNameBody): BaseResponse<Any>

    /**
     * 上传APK
     */
    @POST("api/app/instance/file")
    suspend fun requestUploadApk(@Body body: UploadApkBody): BaseResponse<ArrayList<UploadApkResponse>>

    /**
     * 上传历史
     */
    @POST("api/app/instance/file/list")
    suspend fun requestUploadHistory(@Body body: UploadHistoryBody): BaseResponse<UploadHistoryResponse>

    /**
     * 批量重命名设备
     */
    @POST("api/app/instance/rename")
    suspend fun requestReNameMultiDevice(@Body body: UpdateMultiDeviceNameBody): BaseResponse<Any>

    /**
     * 移动实例到分组
     */
    @POST("api/app/group/move/instance")
    suspend fun requestMoveInstanceToGroup(@Body body: GroupOperationBody): BaseResponse<Any>

    /**
     * 删除分组
     */
    @POST("api/app/group/delete")
    suspend fun requestDeleteGroup(@Body body: GroupOperationBody): BaseResponse<Any>

    /**
     * 新增分组
     */
    @POST("api/app/group/add")
    suspend fun requestAddGroup(@Body body: GroupOperationBody): BaseResponse<Any>

    /**
     * 编辑分组名称
     */
    @POST("api/app/group/update")
    suspend fun requestEditGroupName(@Body body: GroupOperationBody): BaseResponse<Any>

    /**
     * 查询当前用户登录状态
     */
    @GET("api/app/remoteLoginReminder")
    suspend fun requestCurrentLoginStatus(): BaseResponse<String>

    /**
     * 发送云手机命令-新建设备
     */
    @POST("api/app/command/newPad")
    suspend fun requestNewPhone(@Body body: PhoneIdBody): BaseResponse<Any>

    /**
     * 检查要上传apk文件是否已上传接口
     */
    @POST("api/app/upload/getFileMd5")
    suspend fun requestApkIsUpload(@Body body: GetApkMd5Body): BaseResponse<GetApkMd5Rsp>

    /**
     * 删除历史上传文件
     */
    @POST("api/app/instance/file/deleteHistory")
    suspend fun requestDelHistoryApk(@Body body: DelHistoryBody): BaseResponse<Any>

    /**
     * 领取设备
     */
    @POST("api/app/activity/receive")
    suspend fun requestReceiveDevice(@Body body: ReceiveBody): BaseResponse<Any>

    /**
     * 发送云手机命令-重置
     */
    @POST("api/app/command/reset")
    suspend fun requestResetPhone(@Body body: OperateBody): BaseResponse<Any>

    /**
     * 发送云手机命令-重启
     */
    @POST("api/app/command/reboot")
    suspend fun requestRestartPhone(@Body body: OperateBody): BaseResponse<Any>

    /**
     * 发送云手机命令-截图
     */
    @POST("api/app/command/screenshot")
    suspend fun requestScreenshot(@Body body: ScreenshotBody): BaseResponse<ArrayList<ScreenshotRes>>

    /**
     * 发送云手机命令-截图返回临时地址
     */
    @POST("api/app/command/screenshot-info")
    suspend fun requestScreenshotInfo(@Body body: ArrayList<ScreenshotRes>): BaseResponse<ArrayList<ScreenshotInfo>>

    /**
     * 获取服务令牌
     */
    @POST("api/app/instance/serverToken")
    suspend fun requestServerToken(@Body body: ServerTokenBody): BaseResponse<ServerTokenData>

    /**
     * 分享
     */
    @POST("api/app/activity/share")
    suspend fun requestShare(): BaseResponse<CloudPhone>
}
