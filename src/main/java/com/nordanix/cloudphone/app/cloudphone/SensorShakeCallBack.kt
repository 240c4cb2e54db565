/*
 * Sends shake sensor data through the SDK that matches the activity's device tag, then logs what
 * the call returned.
 */
package com.nordanix.cloudphone.app.cloudphone

import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.widget.dialog.ShakeCallBack

/**
 * 摇一摇的操作
 */
class SensorShakeCallBack(private val activity: CloudPhoneControlActivity) : ShakeCallBack {
    override fun shake(shakeData: FloatArray) {
        // Tag "01" calls sdk01Impl, and "02" calls sdk02Impl. Any other tag sends nothing and
        // gives -1.
        val result = when (activity.deviceTag) {
            "01" -> {
                //调用SDK发送摇一摇数据
                activity.sdk01Impl.sendSensorData(shakeData)
            }
            "02" -> {
                //调用SDK发送摇一摇数据
                activity.sdk02Impl.sendSensor(shakeData)
            }
            else -> -1
        }
        // Logs the result, or -1 for an unknown tag.
        LogUtils.showLogE("发送加速度数据结果：$result")
    }
}
