/*
 * Pairs an instance code with a nullable task id and url; no field has a default.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ScreenshotRes(

    var taskId: Long?,

    var instanceCode: String,
    var url: String?,
)
