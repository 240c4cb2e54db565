/*
 * signedInUser registers a user on the test backend, stores SP_FIRST_OPEN as false and calls
 * useDevice. useDevice signs the user in on the backend and writes the token, id, uuid and phone
 * number into SPUtils under the SP_ keys.
 */
package com.nordanix.cloudphone

import backend.Backend
import backend.LoginApi
import backend.LoginApi.register
import backend.User
import com.blankj.utilcode.util.SPUtils

/** A user of the stand-in who has signed in on this device before: the app holds what login stored. */
fun Backend.signedInUser(phoneNumber: String = "13800000001"): User {
    val user = register(phoneNumber)
    SPUtils.getInstance().put("SP_FIRST_OPEN", false)
    useDevice(user)
    return user
}

/** This device is signed in as [user] now (another account of the stand-in). */
fun useDevice(user: User) {
    LoginApi.signIn(user)
    SPUtils.getInstance().put("SP_LOGIN_TOKEN", user.token)
    SPUtils.getInstance().put("SP_USER_ID", user.id)
    SPUtils.getInstance().put("SP_USER_UUID", user.uuid)
    SPUtils.getInstance().put("SP_USER_PHONE", user.phoneNumber)
}
