/*
 * Serializable data with eleven fields: endTime, instanceCode, serverToken and startTime default
 * to null, minute defaults to zero, and the rest must be given.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

data class FreePlayQueue(
    val count: Int,
    val endTime: String? = null,
    val instanceCode: String? = null,
    val minute: Int? = 0,
    val serverToken: String? = null,
    val startTime: String? = null,
    val status: Int,
    val uuid: String,
    val playCount: Int,
    val second: Long,
    var instanceId: String,
) : Serializable
