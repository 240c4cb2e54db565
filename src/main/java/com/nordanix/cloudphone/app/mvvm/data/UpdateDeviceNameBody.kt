/*
 * Request body renaming one device row by its table id.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdateDeviceNameBody(
    var id: Long,//表id
    var instanceName: String,//新的设备名称
)
