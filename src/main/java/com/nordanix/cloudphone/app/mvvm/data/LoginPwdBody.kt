/*
 * Pairs a phone number with a password in one mutable value.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class LoginPwdBody(
    var phoneNumber: String,
    var password: String
)
