/*
 * Describes one instance by name, remaining time and id, with mutable replaceFlag, iconUrl and
 * isCheck defaulting to 0, null and false.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ActivationCodeDevice(
    val instanceName:String,
    val timeRemaining: String,
    val userInstanceId:Int,
    var replaceFlag: Int? = 0,
    var iconUrl: String? = null,
    var isCheck:Boolean = false,
)
