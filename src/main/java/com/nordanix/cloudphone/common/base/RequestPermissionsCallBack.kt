package com.nordanix.cloudphone.common.base

/**
 * 权限申请成功回调
 */
interface RequestPermissionsCallBack {
    /**
     * @param type 1：相机权限，2：录音权限
     */
    fun callback(type: Int)
}
