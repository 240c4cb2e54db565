/*
 * Declares shared account and app endpoints as suspend Retrofit calls. They cover page reporting,
 * password and version checks, verification codes, banners, configuration lookup, user profile
 * reads and writes, and the user's phone and group lists. Each returns a BaseResponse. MineService
 * extends this interface, so an implementation created from MineService exposes these calls as
 * well.
 */
package com.nordanix.cloudphone.app.mvvm.service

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
import com.nordanix.cloudphone.common.base.BaseResponse

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Only requestSysConfigValue takes a query parameter: requestSysConfigValue("k") issues GET
 * api/common/getSysConfigByConfigKey?configKey=k and yields the value as a plain String.
 * requestCheckHasPassword yields a Boolean. requestGroupAndPhone and requestMinePhone both return
 * lists, the first as GroupPhoneData entries from the v2 group endpoint and the second as
 * CloudPhone items.
 */
interface CommonService {

    /**
     * 上报埋点
     */
    @POST("api/app/report/page")
    suspend fun requestBuryingPoint(@Body body: BuryingPointBody): BaseResponse<Any>

    /**
     * 判断是否设置密码
     */
    @GET("api/app/user/check/password")
    suspend fun requestCheckHasPassword(): BaseResponse<Boolean>

    /**
     * 检查是否更新
     */
    @POST("api/app/version/check")
    suspend fun requestCheckUpdateVersion(@Body body: UpdateVersionBody): BaseResponse<UpdateVersion>

    /**
     * 发送验证码
     */
    @POST("api/app/sendCode")
    suspend fun requestVerifyCode(@Body body: GetVerifyCodeBody): BaseResponse<Any>

    /**
     * 获取轮播图
     */
    @GET("api/app/activity/banner")
    suspend fun requestBanner(): BaseResponse<ArrayList<BannerData>>

    /**
     * 获取配置
     */
    @GET("api/common/getSysConfigByConfigKey")
    suspend fun requestSysConfigValue(@Query("configKey") configKey: String): BaseResponse<String>

    /**
     * 更新用户信息
     */
    @POST("api/app/user/update")
    suspend fun requestUpdateUserInfo(@Body body: UpdateUserBody): BaseResponse<Any>

    /**
     * 获取用户信息
     */
    @GET("api/app/user/info")
    suspend fun requestGetUserInfo(): BaseResponse<LoginUserData>

    /**
     * 获取用户设备和分组信息
     */
    @GET("api/app/group/v2/instance/list")
    suspend fun requestGroupAndPhone(): BaseResponse<ArrayList<GroupPhoneData>>

    /**
     * 修改密码
     */
    @POST("api/app/modify/password")
    suspend fun requestUpdatePassword(@Body body: UpdatePwdBody): BaseResponse<Any>

    /**
     * 获取我的所有云手机
     */
    @GET("api/app/instance/list")
    suspend fun requestMinePhone(): BaseResponse<ArrayList<CloudPhone>>
}
