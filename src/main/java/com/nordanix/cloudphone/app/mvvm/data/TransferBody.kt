/*
 * Request body moving the listed instance ids to a new phone number; password and code default to
 * null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class TransferBody(
    //          新手机号
    var phoneNumber: String,
    //         转移类型
    var transferType: Int,
    //          实例id列表
    var userInstanceIds: ArrayList<Int>,
    //          认证码, 手机一键登录的认证码
    var password: String? = null,
    //         验证码
    var code: String? = null,
)
