/*
 * Drives the login screens: each public method starts a coroutine through the base view model's
 * launch, makes one LoginRepository request and reports the outcome through its own LiveData.
 * Successful logins and bindings go through saveUserData, which writes the returned user's token,
 * profile and settings into SPUtils preferences for later screens to read. Third-party login saves
 * data only when the account is already bound; otherwise it publishes the response, tagged with
 * unionId and loginType, without saving anything.
 */
package com.nordanix.cloudphone.app.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.app.mvvm.data.BindUserBody
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.LoginBody
import com.nordanix.cloudphone.app.mvvm.data.LoginPwdBody
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginBody
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginResponse
import com.nordanix.cloudphone.app.mvvm.data.UpdatePwdBody
import com.nordanix.cloudphone.app.mvvm.repository.LoginRepository
import com.nordanix.cloudphone.common.base.MineBaseViewModel
import com.nordanix.cloudphone.common.util.Utils
import javax.inject.Inject

class LoginViewModel @Inject constructor(
        private val loginRepository: LoginRepository,
        application: Application
) : MineBaseViewModel(application) {
    val liveDataGetCode: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val liveDataLogin: MutableLiveData<LoginUserData> by lazy { MutableLiveData() }
    val liveDataThirdLogin by lazy { MutableLiveData<ThirdLoginResponse>() }
    val liveDataBindUser by lazy { MutableLiveData<LoginUserData>() }
    val liveDataUpdatePwd by lazy { MutableLiveData<Boolean>() }
    val liveDataResetPassword by lazy { MutableLiveData<Boolean>() }
    val liveDataCheckPassword by lazy { MutableLiveData<Boolean?>() }

    /**
     * 请求验证码
     */
    fun requestVerifyCode(body: GetVerifyCodeBody, showLoading: Boolean = true) = launch(showLoading) {
        val result = loginRepository.requestVerifyCode(body)
        if (isSuccess(result)) {
            Utils.showToast("验证码已发送至您的手机")
            liveDataGetCode.value = true
        } else {
            // Posting false on failure lets observers tell a failed request apart from one that
            // sent the code.
            liveDataGetCode.value = false
        }
    }

    /**
     * 登录
     */
    fun requestLogin(loginBody: LoginBody? = null, loginPwdBody: LoginPwdBody? = null) = launch {
        // loginBody wins when both are given; when it is null, loginPwdBody must be non-null or
        // the !! throws.
        val result = if (loginBody == null)
            loginRepository.requestLoginByPwd(loginPwdBody!!)
        else
            loginRepository.requestLogin(loginBody)

        if (isSuccess(result)) {
            // Platform code 1 marks a phone or password login; third-party logins store 3 for
            // loginType 1 and 2 otherwise.
            SPUtils.getInstance().put("SP_LOGIN_PLATFORM", 1)
            saveUserData(result.data!!)
        }
        // Posted whether or not the request succeeded, so observers must check the value
        // themselves.
        liveDataLogin.value = result.data
    }

    fun requestThirdLogin(body: ThirdLoginBody, loginType: Int) = launch {
        // Only loginType 1 routes to QQ; any other value, such as 2, goes to WeChat.
        val result = if (loginType == 1)
            loginRepository.requestQQLogin(body)
        else//WeChat
            loginRepository.requestWeChatLogin(body)
        if (isSuccess(result)) {
            result.data!!.run {
                // An unbound account gets no saved session, but the response is still published
                // below.
                if (bind) {
                    val loginPlatform = if (loginType == 1) 3 else 2
                    SPUtils.getInstance().put("SP_LOGIN_PLATFORM", loginPlatform)
                    saveUserData(userInfo)
                }
                // unionId and loginType are copied from the request so observers receive them with
                // the response.
                this.unionId = body.unionId
                this.loginType = loginType
                liveDataThirdLogin.value = this
            }
        }
    }

    fun requestBindUser(body: BindUserBody) = launch {
        val result = loginRepository.requestBindUser(body)
        // On failure nothing is posted to liveDataBindUser.
        if (isSuccess(result)) {
            saveUserData(result.data!!)
            liveDataBindUser.value = result.data
        }
    }

    private fun saveUserData(data: LoginUserData) {
        // The login time is stored under a key that includes the user id, so each account keeps
        // its own timestamp.
        SPUtils.getInstance().put("LOGIN_DATE_${data.id}", System.currentTimeMillis())
        SPUtils.getInstance().put("SP_LOGIN_TOKEN", data.token)//token
        SPUtils.getInstance().put("SP_USER_ID", data.id)
        SPUtils.getInstance().put("SP_USER_UUID", data.uuid)
        SPUtils.getInstance().put("SP_USER_PHONE", data.phoneNumber)
        SPUtils.getInstance().put("SP_USER_NICK_NAME", data.nickName)
        SPUtils.getInstance().put("SP_USER_SEX", data.sex)//性别
        SPUtils.getInstance().put("SP_USER_PASSWORD", data.password)//密码
        SPUtils.getInstance().put("SP_USER_AVATAR", data.avatar)
        // The server sends these flags as strings; only "1" is stored as true, and anything else,
        // including null, is stored as false.
        SPUtils.getInstance().put("SP_USE_MIC", data.isMic == "1")
        SPUtils.getInstance().put("SP_USE_CAMERA", data.isCamera == "1")
        SPUtils.getInstance().put("SP_USE_SOUND", data.isVoice == "1")
        SPUtils.getInstance().put("SP_USE_FILL_SCREEN", data.isFull == "1")
        // A null authorizeCount is stored as 1.
        SPUtils.getInstance().put("SP_AT_ONCE_ACTION", data.authorizeCount ?: 1)
        SPUtils.getInstance().put("SP_AGREE_AGREEMENT", true)
        SPUtils.getInstance().put("SP_FIRST_OPEN", false)
        SPUtils.getInstance().put("SP_QUERY_LOGIN_STATUS", true)
    }

    /**
     * type defaults to "1" unless the caller passes another value.
     */
    fun requestUpdatePassword(code: String, password: String, phoneNum: String, type: String = "1") = launch {
        val body = UpdatePwdBody(code, password, phoneNum, type)
        val result = loginRepository.requestUpdatePassword(body)
        if (isSuccess(result)) {
            liveDataUpdatePwd.value = true
        }
    }

    fun requestResetPassword(code: String, password: String, phoneNum: String) = launch {
        val body = UpdatePwdBody(code, password, phoneNum)
        val result = loginRepository.requestResetPassword(body)
        if (isSuccess(result)) {
            liveDataResetPassword.value = true
        }
    }

    /**
     * Passing false to launch skips the loading indicator.
     */
    fun requestCheckHasPassword() = launch(false) {
        val result = loginRepository.requestCheckHasPassword()
        // A failed check posts null, which observers can tell apart from a true or false answer.
        if (result.isSuccess()) {
            liveDataCheckPassword.value = result.data
        } else
            liveDataCheckPassword.value = null
    }
}
