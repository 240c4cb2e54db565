/*
 * Receives shake events; only the FloatArray overload must be implemented.
 */
package com.nordanix.cloudphone.common.widget.dialog

interface ShakeCallBack{

    fun shake(shakeTime: Long) {}

    fun shake(shakeData: FloatArray)
}
