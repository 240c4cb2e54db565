/*
 * Serializable data holder for one instance with its code, name, member details, remaining time
 * and icon; isCheck is mutable selection state, and instanceId and iconUrl can also be reassigned.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

data class AuthorizeInstance(
    val id: Long? = null,
    var instanceId: Long = 0L,           // 实例id
    val instanceCode: String? = null,     // 实例编号
    val instanceName: String? = null,     // 实例名称
    val vipCode: String? = null,          // 会员code
    val timeRemaining: String? = null,    // 剩余时间
    val vipName: String? = null,          // 会员名
    val deviceVersionCode: String? = null, // 实例规格
    val replaceFlag: Int? = 0,          // 是否换机
    var iconUrl: String? = null,         // 图标地址
    var isCheck: Boolean = false          // 是否选中
): Serializable
