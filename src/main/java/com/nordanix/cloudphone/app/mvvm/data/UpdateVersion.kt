/*
 * Describes one release: version name and number, channel code, file URL, content text and a
 * forceUpdate flag.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class UpdateVersion (
    var id:Int,
    var version: String,
    var versionCode: Int,
    var channelCode: String,
    var fileUrl: String,
    var content: String,
    var forceUpdate: Int,  // 0不强制升级
)
