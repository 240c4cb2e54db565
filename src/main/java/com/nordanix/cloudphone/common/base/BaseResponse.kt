package com.nordanix.cloudphone.common.base

/**
 * The backend's envelope: code 200 is success, msg tells why a request was refused.
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    fun isSuccess() = code == 200
}
