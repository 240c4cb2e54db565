package com.nordanix.cloudphone.app.mvvm.data

/**
 * 图形验证码：img 为图片（Base64），uuid 为校验时回传的标识
 */
data class ImageVerify(
    var img: String?,
    var uuid: String?,
)
