/*
 * Passes an integer operation type, plus an optional device switch by position.
 */
package com.nordanix.cloudphone.common.base

interface CloudPhoneOperateCallBack {
    fun operate(type: Int)
    fun onDeviceSwitch(position: Int) {}
}
