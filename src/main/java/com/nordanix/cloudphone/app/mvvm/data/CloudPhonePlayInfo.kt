/*
 * Wraps one required Int, delayTime, which has no default value.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class CloudPhonePlayInfo(
    var delayTime : Int
)
