/*
 * Events a cloud phone session reports to its screen: connection, playback delay, permission
 * requests, rotation, and backup server or line changes.
 */
package com.nordanix.cloudphone.common.base

import com.nordanix.cloudphone.app.mvvm.data.BackupServer

import java.util.ArrayList

interface CloudPhoneCallback {
    fun onConnected()

    /**
     * @param delayTime：画面延迟
     */
    fun onPlaying(delayTime: Int)
    /**
     * Both onBackupServer overloads default to no-op, so implementers override only the form they
     * receive.
     */
    fun onBackupServer(server: String?) {}
    fun onBackupServer(callbackServers: ArrayList<BackupServer>) {}

    /**
     *  android权限获取
     */
    fun onRequestPermission(permission: String)

    /**
     * 旋转横竖屏切换
     */
    fun onScreenRotation(rotation: Int)

    /**
     * 切换线路失败
     * @param netLine 线路
     * @param deviceId 设备id
     */
    fun onNetworkChangeFailed(netLine: String, deviceId: String) {}
}
