/*
 * Carries screenshot settings for several instance codes; only three fields lack defaults.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ScreenshotBody(
    var instanceCodes: ArrayList<String>,
    var pictureQuality: Int,
    var fullQuality: Int,
    var quality: Int = 2,
    var isBdSync: Boolean = true,// 是否自动同步至百度网盘
    var scale: Int = 576, // 尺寸缩放(默认：576)
    var screenshotType: String = "AUTO", // 截图类型
    var intervalTime: Int = 200, // 调用间隔(毫秒)
    var expireTime: Long = 24 * 60 * 60 * 1000, // 过期时间(毫秒)
)
