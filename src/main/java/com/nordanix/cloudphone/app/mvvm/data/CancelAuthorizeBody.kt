package com.nordanix.cloudphone.app.mvvm.data

/**
 * 取消授权请求体: id of the authorization record to end.
 */
data class CancelAuthorizeBody(
    var id: Int
)
