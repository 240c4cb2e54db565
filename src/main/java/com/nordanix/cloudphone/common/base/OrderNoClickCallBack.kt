/*
 * Reports which order a tap chose, by its order number string.
 */
package com.nordanix.cloudphone.common.base

interface OrderNoClickCallBack {
    /**
     * orderNo is the number of the tapped order row.
     */
    fun callback(orderNo: String)
}
