/*
 * Carries a third-party login result; loginType defaults to 1 when omitted.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ThirdLoginResponse(
    var id: Int,
    var userInfo: LoginUserData,
    var unionId: String,//第三方id, 微信标识, qq
    var bind: Boolean,
    var loginType: Int = 1,
)
