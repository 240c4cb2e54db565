/*
 * Base repository for requests shared across features. Each suspend method forwards to a
 * CommonService obtained lazily from the injected DataSource and returns its BaseResponse
 * untouched. The class is open, and the login, main, mine and cloud phone repositories extend it
 * with their own DataSource, so they expose these calls beside their own. Errors are not caught
 * here and reach the caller.
 */
package com.nordanix.cloudphone.app.mvvm.repository

import com.king.frame.mvvmframe.data.datasource.DataSource
import com.nordanix.cloudphone.app.mvvm.data.BannerData
import com.nordanix.cloudphone.app.mvvm.data.BuryingPointBody
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.UpdatePwdBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersion
import com.nordanix.cloudphone.app.mvvm.data.UpdateVersionBody
import com.nordanix.cloudphone.app.mvvm.service.CommonService
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 通用相关请求
 **/
@Singleton
open class CommonRepository @Inject constructor(private val dataSource: DataSource) {
    /**
     * The service is private, so subclasses cannot reach it and build their own services. It is
     * created on the first common request and then reused for the object's lifetime.
     */
    private val commonService by lazy { dataSource.getRetrofitService(CommonService::class.java) }

    /**
     * 修改用户信息
     */
    suspend fun requestUpdateUserInfo(body: UpdateUserBody): BaseResponse<Any> {
        return commonService.requestUpdateUserInfo(body)
    }

    /**
     * Takes no input. The banner list comes back as an ArrayList inside the BaseResponse.
     */
    suspend fun requestBanner(): BaseResponse<ArrayList<BannerData>> {
        return commonService.requestBanner()
    }

    /**
     * The BuryingPointBody is forwarded as given. The reply carries data typed Any, which this
     * method does not inspect.
     */
    suspend fun requestBuryingPoint(body: BuryingPointBody): BaseResponse<Any> {
        return commonService.requestBuryingPoint(body)
    }

    suspend fun requestVerifyCode(body: GetVerifyCodeBody): BaseResponse<Any> {
        return commonService.requestVerifyCode(body)
    }

    suspend fun requestCheckHasPassword(): BaseResponse<Boolean> = commonService.requestCheckHasPassword()

    suspend fun requestUpdatePassword(body: UpdatePwdBody): BaseResponse<Any> = commonService.requestUpdatePassword(body)

    /**
     * Returns an UpdateVersion inside the BaseResponse without deciding anything itself. Whether
     * an update applies is left to the caller.
     */
    suspend fun requestCheckUpdateVersion(body: UpdateVersionBody): BaseResponse<UpdateVersion> {
        return commonService.requestCheckUpdateVersion(body)
    }

    /**
     * 分组和实例数据
     */
    suspend fun requestGroupAndPhone(): BaseResponse<ArrayList<GroupPhoneData>> = commonService.requestGroupAndPhone()

    /**
     * 获取我的实例列表
     */
    suspend fun requestMinePhone(): BaseResponse<ArrayList<CloudPhone>> = commonService.requestMinePhone()

    /**
     * 获取当前用户信息
     */
    suspend fun requestGetUserInfo(): BaseResponse<LoginUserData> = commonService.requestGetUserInfo()

    /**
     * 获取公共Value接口
     */
    suspend fun requestSysConfigValue(configKey: String): BaseResponse<String> {
        // configKey is sent as a plain string, and the value comes back as a String. Any
        // conversion of that value is up to the caller.
        return commonService.requestSysConfigValue(configKey)
    }
}
