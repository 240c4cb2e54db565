/*
 * Holds a verification code, new password and phone number; type defaults to null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdatePwdBody (
    var code:String,
    var password: String,
    var phoneNumber: String,
    var type: String? = null
)
