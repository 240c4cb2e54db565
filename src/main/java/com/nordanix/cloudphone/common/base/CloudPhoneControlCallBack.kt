/*
 * Adds quality, rotation and backup-server changes to the operate callbacks.
 */
package com.nordanix.cloudphone.common.base

interface CloudPhoneControlCallBack : CloudPhoneOperateCallBack {

    fun qualityChange(quality: Int)
    fun onRotateChange(rotate: Boolean) {}
    fun onBackupServerChange() {}
}
