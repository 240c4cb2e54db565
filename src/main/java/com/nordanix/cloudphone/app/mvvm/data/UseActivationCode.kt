package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

/**
 * Serializable, so every field must stay serializable; activateStatus is 0 waiting, 1 in use, 2
 * expired.
 */
data class UseActivationCode(
    /**
     * 激活状态：
    0:等待激活
    1:使用中
    2.已过期
     */
    val activateStatus:Int,
    /**
     * 激活码
     */
    val activationCode:String,
    /**
     * 实例名字
     */
    val instancesName: String?=null
): Serializable
