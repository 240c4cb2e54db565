/*
 * Callback contract for custom cloud phone settings: implementers must supply callback, while
 * renewCallback and timeOver default to doing nothing.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.app.mvvm.data.CloudPhone

/**
 * CloudPhoneSettingCallBack - 自定义设置回调
 */
interface CloudPhoneSettingCallBack {

    fun callback(cloudPhone: CloudPhone)

    fun renewCallback(cloudPhone: CloudPhone, isTimeLimitRenew: Boolean) {}

    fun timeOver(cloudPhone: CloudPhone) {}
}
