/*
 * UpdateDeviceNameDialog hands the entered text here on confirm, even when it is empty.
 */
package com.nordanix.cloudphone.common.base

/**
 * 名称修改回调
 */
interface UpdateNameCallBack {
    fun callback(name: String)
}
