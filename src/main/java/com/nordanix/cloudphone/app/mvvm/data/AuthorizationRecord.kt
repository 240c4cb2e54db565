/*
 * Data holder for one authorization entry with its instance, phone number, way, start and end
 * times; only the status and its shown text can change.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class AuthorizationRecord (
    val id: Int? = null,
    var authorizeStatus: Int? = null,
    var authorizeStatusShow: String? = null,
    val authorizeWay: String? = null,
    val authorizeWayStatus: Int? = null,
    val endTime: String? = null,
    val instanceName: String? = null,
    val instanceCode: String? = null,
    val phoneNumber: String? = null,
    val startTime: String? = null
)
