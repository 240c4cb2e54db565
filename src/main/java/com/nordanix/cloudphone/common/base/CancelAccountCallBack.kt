/*
 * Lets a cancel-account UI request a code and submit the entered one.
 */
package com.nordanix.cloudphone.common.base

interface CancelAccountCallBack {
    fun sendVerifyCode()
    fun callback(verifyCode: String)
}
