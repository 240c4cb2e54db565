/*
 * All six overloads default to no-op; implementers override only what they use.
 */
package com.nordanix.cloudphone.common.base

interface CommonCallBack {
    fun callback() {}
    fun callback(data: String) {}
    fun callback(hour: Int) {}
    fun checkCallback(skuId: Long) {}
    fun checkCallback(check: Int) {}
    fun callback(confirm: Boolean) {}
}
