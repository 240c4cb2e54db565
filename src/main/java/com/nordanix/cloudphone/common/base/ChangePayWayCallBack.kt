/*
 * Reports the payment method the user picked, as an integer code.
 */
package com.nordanix.cloudphone.common.base

interface ChangePayWayCallBack {
    fun callback(payWay: Int)
}
