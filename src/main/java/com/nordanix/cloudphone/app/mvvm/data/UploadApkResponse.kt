/*
 * Pairs an instance code with a uuid, both required and non-null.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UploadApkResponse(
    var instanceCode: String,
    var uuid: String,
)
