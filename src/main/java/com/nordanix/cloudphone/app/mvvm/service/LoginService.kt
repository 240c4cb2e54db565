/*
 * Declares the sign-in endpoints as suspend Retrofit POST calls, each sending its request object
 * as the body and returning a BaseResponse. They cover phone login, account-and-password login, QQ
 * and WeChat login, third-party account binding and password reset.
 */
package com.nordanix.cloudphone.app.mvvm.service

import com.nordanix.cloudphone.app.mvvm.data.BindUserBody
import com.nordanix.cloudphone.app.mvvm.data.LoginBody
import com.nordanix.cloudphone.app.mvvm.data.LoginPwdBody
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginBody
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginResponse
import com.nordanix.cloudphone.app.mvvm.data.UpdatePwdBody
import com.nordanix.cloudphone.common.base.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * requestLogin, requestLoginByPwd and requestBindUser all yield LoginUserData. The QQ and WeChat
 * calls share ThirdLoginBody and yield ThirdLoginResponse. requestResetPassword reuses
 * UpdatePwdBody, the same body type CommonService.requestUpdatePassword sends.
 */
interface LoginService {
    /**
     * 登录
     */
    @POST("api/app/mobileLogin")
    suspend fun requestLogin(@Body body: LoginBody): BaseResponse<LoginUserData>

    //绑定用户
    @POST("api/app/third/bindUser")
    suspend fun requestBindUser(@Body body: BindUserBody): BaseResponse<LoginUserData>

    //QQ登录
    @POST("api/app/third/qqLogin")
    suspend fun requestQQLogin(@Body body: ThirdLoginBody): BaseResponse<ThirdLoginResponse>

    /**
     * 重置密码
     */
    @POST("api/app/reset/password")
    suspend fun requestResetPassword(@Body body: UpdatePwdBody): BaseResponse<Any>

    //微信登录
    @POST("api/app/third/wxLogin")
    suspend fun requestWeChatLogin(@Body body: ThirdLoginBody): BaseResponse<ThirdLoginResponse>

    /**
     * 账号登录
     */
    @POST("api/app/account/login")
    suspend fun requestLoginByPwd(@Body body: LoginPwdBody): BaseResponse<LoginUserData>
}
