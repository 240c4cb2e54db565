/*
 * Holds one instance's screenshot task; taskId defaults to 0, url and status may be null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ScreenshotInfo(

    var taskId: Long? = 0,
    var instanceCode: String,
    var url: String?,
    var taskStatus: String?,
)
