/*
 * Pairs one new device name with a list of table ids.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdateMultiDeviceNameBody(
    //  表id[]
    var instanceIds: ArrayList<Long>,
    //设备名称
    var newName: String,
)
