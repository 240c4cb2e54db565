/*
 * Groups a token, identifiers, profile fields, login details and several string flags into one
 * mutable value.
 */
package com.nordanix.cloudphone.app.mvvm.data

/**
 * Only password, authorizeCount and isRegister have defaults (null, 1 and 1), so every other field
 * must be passed.
 */
data class LoginUserData(
    var token: String,
    var uuid: String,
    var id: Int,
    var phoneNumber: String,
    var nickName: String,
    var sex: String,
    var avatar: String,
    var loginIp: String,
    var loginDate: String,
    var password: String? = null,
    var isMic: String,
    var isCamera: String,
    var isVoice: String,
    var isFull: String,
    var authorizeCount: Int? = 1,
    var isRegister: Int? = 1
)
