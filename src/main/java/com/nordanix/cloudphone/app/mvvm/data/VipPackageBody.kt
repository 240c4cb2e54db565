/*
 * Groups the optional request values for VIP renewal.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

/**
 * Every field has a default, so a body can be built empty; isGroupRenew starts as false, not null.
 */
data class VipPackageBody(
    var vipCode: String? = null,        // 会员类型
    var deviceVersionCode: String? = null, // 设备型号
    var renewIds: ArrayList<Long>? = null,        // 要续费的ID
    var isGroupRenew: Boolean? = false,    // 是否开启组控续费
    var channelCode: String? = null,
)
