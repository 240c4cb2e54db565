/*
 * Every request result is read from this shape, and isSuccess alone decides the outcome, so any
 * code other than 200 counts as refused.
 */
package com.nordanix.cloudphone.common.base

/**
 * The backend's envelope: code 200 is success, msg tells why a request was refused. Paged record
 * lists (e.g. the instances' proxy records) come back with their items in rows instead of data.
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?, val rows: ArrayList<T>? = null) {
    fun isSuccess() = code == 200
}
