/*
 * Collects the account-page requests: logout, activation codes, orders, authorization, transfer,
 * messages, proxies and redemption codes. Each suspend method forwards its argument unchanged to a
 * MineService created lazily from the injected DataSource and returns the BaseResponse without
 * catching errors. Several calls share input or output types, such as the two activation-code
 * checks and the two paged lists, and differ only in the service method they reach. Through
 * CommonRepository the object also provides the shared requests.
 */
package com.nordanix.cloudphone.app.mvvm.repository

import com.king.frame.mvvmframe.data.datasource.DataSource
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
import com.nordanix.cloudphone.app.mvvm.service.MineService
import com.nordanix.cloudphone.common.base.BasePagingData
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 我的相关请求
 **/
@Singleton
class MineRepository @Inject constructor(private val dataSource: DataSource) : CommonRepository(dataSource) {
    /**
     * The service is built on the first account request and reused, separately from the base
     * class's commonService.
     */
    private val mineService by lazy { dataSource.getRetrofitService(MineService::class.java) }

    /**
     * 退出登录
     */
    suspend fun requestLoginOut(): BaseResponse<Any> {
        // Only the server call is made. No local session or cached user data is cleared here.
        return mineService.requestLoginOut()
    }

    /**
     * 检查激活码是否可用
     */
    suspend fun requestCheckCode(activationCodes: ArrayList<String>): BaseResponse<ArrayList<ActivationCodePackage>> {
        // The codes are sent as a raw list, not wrapped in a body. An empty list is forwarded as
        // it is.
        return mineService.requestCheckCode(activationCodes)
    }

    /**
     * 新增设备 检查激活码是否可用
     */
    suspend fun requestCheckCodeFromAdd(body: ArrayList<String>): BaseResponse<ArrayList<ActivationCodePackage>> {
        // Has the same input and output types as requestCheckCode but calls a different service
        // method, so swapping the two still compiles.
        return mineService.requestCheckCodeFromAdd(body)
    }

    /**
     * 激活码新增设备
     */
    suspend fun requestActivationFromAdd(body: ActivationCodeBody): BaseResponse<ActivationResult> {
        // Shares ActivationCodeBody and ActivationResult with requestActivationFromRenew. Only the
        // service method distinguishes adding a device from renewing one.
        return mineService.requestActivationFromAdd(body)
    }

    /**
     * 根据套餐查询设备列表接口
     */
    suspend fun requestDeviceByPackage(skuId: String): BaseResponse<ArrayList<ActivationCodeDevice>> {
        // skuId is forwarded as a plain string parameter. The device list comes back inside the
        // BaseResponse.
        return mineService.requestDeviceByPackage(skuId)
    }

    /**
     * 激活码续期设备
     */
    suspend fun requestActivationFromRenew(body: ActivationCodeBody): BaseResponse<ActivationResult> {
        return mineService.requestActivationFromRenew(body)
    }

    /**
     * 订单记录
     */
    suspend fun requestOrderRecord(body: BasePagingBody): BaseResponse<BasePagingData<OrderRecord>> {
        // Sends a BasePagingBody and gets back BasePagingData. requestMessageList uses the same
        // pair, and neither method keeps a page count between calls.
        return mineService.requestOrderRecord(body)
    }

    /**
     * 授权
     */
    suspend fun requestAuthorize(body: AuthorizationBody): BaseResponse<Any> {
        return mineService.requestAuthorize(body)
    }

    /**
     * 可授权实例列表
     */
    suspend fun requestCanAuthorizeInstance(): BaseResponse<ArrayList<AuthorizeInstance>> {
        // Takes no arguments. The list returned reflects whatever the server considers eligible at
        // that moment.
        return mineService.requestCanAuthorizeInstance()
    }

    /**
     * 授权记录
     */
    suspend fun requestAuthorizeRecord(): BaseResponse<ArrayList<AuthorizationRecord>> {
        return mineService.requestAuthorizeRecord()
    }

    /**
     * 取消授权
     */
    suspend fun requestCancelAuthorize(body: CancelAuthorizeBody): BaseResponse<Any> {
        // Uses its own CancelAuthorizeBody type rather than the AuthorizationBody of
        // requestAuthorize.
        return mineService.requestCancelAuthorize(body)
    }

    /**
     * 转移设备
     */
    suspend fun requestDeviceTransfer(body: TransferBody): BaseResponse<ArrayList<Int>> {
        // The reply's data is an ArrayList of Int. It is returned unchanged for the caller to
        // interpret.
        return mineService.requestDeviceTransfer(body)
    }

    /**
     * 注销账号
     */
    suspend fun requestCancelAccount(code: String): BaseResponse<Any> {
        // The code is sent as a bare string parameter. Nothing here ends the local session after
        // the call.
        return mineService.requestCancelAccount(code)
    }

    /**
     * 未读消息
     */
    suspend fun requestUnreadMessage(): BaseResponse<UnreadMessage> {
        return mineService.requestUnreadMessage()
    }

    /**
     * 消息列表
     */
    suspend fun requestMessageList(body: BasePagingBody): BaseResponse<BasePagingData<XLMessage>> {
        return mineService.requestMessageList(body)
    }

    /**
     * 全部已读
     */
    suspend fun requestReadAllMessage(): BaseResponse<Any> {
        // No message ids are sent. The request carries no arguments at all.
        return mineService.requestReadAllMessage()
    }

    /**
     * 获取群控代理
     */
    suspend fun requestInstanceProxy(body: InstanceProxyBody): BaseResponse<ProxyData> {
        return mineService.requestInstanceProxy(body)
    }

    /**
     * 批量管理代理
     */
    suspend fun requestManageProxy(body: ManageProxyBody): BaseResponse<Any> {
        // Takes its own ManageProxyBody type, separate from the InstanceProxyBody used to read the
        // proxy.
        return mineService.requestManageProxy(body)
    }

    /**
     * 申请兑换码
     */
    suspend fun requestApplyRedemptionCode(redemptionCode: String): BaseResponse<Any> {
        // The redemption code is forwarded as a plain string. The reply's data is typed Any and is
        // not inspected here.
        return mineService.requestApplyRedemptionCode(redemptionCode)
    }
}
