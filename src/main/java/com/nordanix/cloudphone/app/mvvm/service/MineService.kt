/*
 * Declares the endpoints behind the user's own account area. They cover authorizing instances,
 * cancelling the account, logging out, messages, billing records, proxy IP records and operations,
 * activation and redemption codes, and device transfer. Because MineService extends CommonService,
 * a Retrofit implementation created from it carries both sets of calls, so the same object can
 * also fetch user info or phone lists. Every method is a suspend function returning a
 * BaseResponse, and HTTP-level failures surface as exceptions thrown in the calling coroutine.
 */
package com.nordanix.cloudphone.app.mvvm.service

import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeBody
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeDevice
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodePackage
import com.nordanix.cloudphone.app.mvvm.data.ActivationResult
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationBody
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationRecord
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.app.mvvm.data.BasePagingBody
import com.nordanix.cloudphone.app.mvvm.data.CancelAuthorizeBody
import com.nordanix.cloudphone.app.mvvm.data.InstanceProxyBody
import com.nordanix.cloudphone.app.mvvm.data.ManageProxyBody
import com.nordanix.cloudphone.app.mvvm.data.OrderRecord
import com.nordanix.cloudphone.app.mvvm.data.ProxyData
import com.nordanix.cloudphone.app.mvvm.data.TransferBody
import com.nordanix.cloudphone.app.mvvm.data.UnreadMessage
import com.nordanix.cloudphone.app.mvvm.data.XLMessage
import com.nordanix.cloudphone.common.base.BasePagingData
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several calls come in pairs that share types. requestMessageList and requestOrderRecord take a
 * BasePagingBody and return a BasePagingData page. requestActivationFromAdd and
 * requestActivationFromRenew both send ActivationCodeBody and yield ActivationResult, differing
 * only in the add or extend path. requestCheckCode and requestCheckCodeFromAdd send the list of
 * code strings itself as the body. requestCancelAccount posts with no body and puts the code in
 * the query, so "123" becomes api/app/user/cancelAccount?code=123. requestDeviceByPackage sends
 * its skuId argument under the query key skuIds.
 */
interface MineService : CommonService {
    /**
     * 查询用户的授权记录
     */
    @GET("api/app/authorize/record/list")
    suspend fun requestAuthorizeRecord(): BaseResponse<ArrayList<AuthorizationRecord>>

    /**
     * 查询用户的可以授权的实例
     */
    @GET("api/app/authorize/instance/list")
    suspend fun requestCanAuthorizeInstance(): BaseResponse<ArrayList<AuthorizeInstance>>

    /**
     * 用户授权接口
     */
    @POST("api/app/authorize")
    suspend fun requestAuthorize(@Body body: AuthorizationBody): BaseResponse<Any>

    /**
     * 用户取消授权接口
     */
    @POST("api/app/authorize/v2/manage")
    suspend fun requestCancelAuthorize(@Body body: CancelAuthorizeBody): BaseResponse<Any>

    /**
     * 注销账号
     * @param code 验证码
     */
    @POST("api/app/user/cancelAccount")
    suspend fun requestCancelAccount(@Query("code") code: String): BaseResponse<Any>

    /**
     * 退出登录
     */
    @POST("api/app/user/logout")
    suspend fun requestLoginOut(): BaseResponse<Any>

    /**
     * 获取我的消息列表
     */
    @POST("api/app/message/list")
    suspend fun requestMessageList(@Body body: BasePagingBody): BaseResponse<BasePagingData<XLMessage>>

    /**
     * 将用户所有消息都改为已读
     */
    @POST("api/app/message/readAll")
    suspend fun requestReadAllMessage(): BaseResponse<Any>

    /**
     * 查询未读消息数
     */
    @GET("api/app/message/unread")
    suspend fun requestUnreadMessage(): BaseResponse<UnreadMessage>

    /**
     * 查询账单明细
     */
    @POST("api/app/order/list")
    suspend fun requestOrderRecord(@Body body: BasePagingBody): BaseResponse<BasePagingData<OrderRecord>>

    /**
     * 实例授权代理IP记录接口
     */
    @POST("api/appUserProxyIp/getAppUserInstanceProxyIpRecordPage")
    suspend fun requestInstanceProxy(@Body body: InstanceProxyBody): BaseResponse<ProxyData>

    /**
     * 云手机代理IP操作接口
     */
    @POST("api/admin/app/op/userProxyIp")
    suspend fun requestManageProxy(@Body body: ManageProxyBody): BaseResponse<Any>

    /**
     * 用户兑换码兑换设备
     */
    @POST("api/app/activation/use/add")
    suspend fun requestActivationFromAdd(@Body body: ActivationCodeBody): BaseResponse<ActivationResult>

    /**
     * 用户兑换码批量校验接口
     */
    @POST("api/app/activation/activationVerifySku")
    suspend fun requestCheckCode(@Body activationCodes: ArrayList<String>): BaseResponse<ArrayList<ActivationCodePackage>>

    /**
     * 用户兑换码批量校验接口（新增时）
     */
    @POST("api/app/activation/add/activationVerifySku")
    suspend fun requestCheckCodeFromAdd(@Body body: ArrayList<String>): BaseResponse<ArrayList<ActivationCodePackage>>

    /**
     * 用户兑换码列表
     */
    @GET("api/app/activation/list")
    suspend fun requestDeviceByPackage(@Query("skuIds") skuId: String): BaseResponse<ArrayList<ActivationCodeDevice>>

    /**
     * 用户归属账号转让接口
     */
    @POST("api/app/instance/userEquipmentTransfer")
    suspend fun requestDeviceTransfer(@Body body: TransferBody): BaseResponse<ArrayList<Int>>

    /**
     * 用户兑换码兑换设备（续费时）
     */
    @POST("api/app/activation/use/extend")
    suspend fun requestActivationFromRenew(@Body body: ActivationCodeBody): BaseResponse<ActivationResult>

    /**
     * 申请兑换码
     */
    @GET("api/app/activation/applyRedemptionCode")
    suspend fun requestApplyRedemptionCode(@Query("redemptionCode") redemptionCode: String): BaseResponse<Any>
}
