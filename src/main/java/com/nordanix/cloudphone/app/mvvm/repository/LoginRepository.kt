/*
 * Groups the login, password-reset and third-party sign-in requests. Each suspend method forwards
 * its body to a LoginService created lazily from the injected DataSource and returns the
 * BaseResponse unchanged. Because the class extends CommonRepository, the same object also offers
 * the common requests.
 */
package com.nordanix.cloudphone.app.mvvm.repository

import com.king.frame.mvvmframe.data.datasource.DataSource
import com.nordanix.cloudphone.app.mvvm.data.BindUserBody
import com.nordanix.cloudphone.app.mvvm.data.LoginBody
import com.nordanix.cloudphone.app.mvvm.data.LoginPwdBody
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginBody
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginResponse
import com.nordanix.cloudphone.app.mvvm.data.UpdatePwdBody
import com.nordanix.cloudphone.app.mvvm.service.LoginService
import com.nordanix.cloudphone.common.base.BaseResponse

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 登录相关请求
 **/
@Singleton
class LoginRepository @Inject constructor(private val dataSource: DataSource) : CommonRepository(dataSource) {
    /**
     * The service is built on the first login request and reused afterwards. It is independent of
     * the inherited commonService.
     */
    private val loginService by lazy { dataSource.getRetrofitService(LoginService::class.java) }

    /**
     * 用户登录
     */
    suspend fun requestLogin(body: LoginBody): BaseResponse<LoginUserData> {
        return loginService.requestLogin(body)
    }

    /**
     * 密码登录
     */
    suspend fun requestLoginByPwd(body: LoginPwdBody): BaseResponse<LoginUserData> {
        // Returns the same LoginUserData type as requestLogin and requestBindUser, so callers can
        // handle the three results alike.
        return loginService.requestLoginByPwd(body)
    }

    /**
     * 忘记密码 重置密码
     */
    suspend fun requestResetPassword(body: UpdatePwdBody): BaseResponse<Any> {
        // Takes the same UpdatePwdBody type as the inherited requestUpdatePassword but goes to
        // LoginService instead. Both paths exist on this object, so callers must pick the intended
        // one.
        return loginService.requestResetPassword(body)
    }

    /**
     * QQ三方登录
     */
    suspend fun requestQQLogin(body: ThirdLoginBody): BaseResponse<ThirdLoginResponse> {
        // Returns ThirdLoginResponse rather than LoginUserData. requestBindUser is the method here
        // that yields LoginUserData for a third-party account.
        return loginService.requestQQLogin(body)
    }

    /**
     * 微信三方登录
     */
    suspend fun requestWeChatLogin(body: ThirdLoginBody): BaseResponse<ThirdLoginResponse> {
        return loginService.requestWeChatLogin(body)
    }

    /**
     * 三方登录绑定手机号 接口
     */
    suspend fun requestBindUser(body: BindUserBody): BaseResponse<LoginUserData> {
        return loginService.requestBindUser(body)
    }
}
