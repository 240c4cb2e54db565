package com.nordanix.cloudphone.common.base

/**
 * @des  页面编号
 */
enum class BuryingPoint(
    val pageName: String,
    val pageCode: String,
) {
    /**
     * 控制云手机
     */
    CONTROL_CLOUD_PHONE("打开云手机", "phone"),
}
