/*
 * All bound listeners share one accelerometer registration: the first bind registers it and the
 * last unbind releases it. onSensorChanged hands each detected shake to every listener.
 */
package com.nordanix.cloudphone.common.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * 摇一摇：监听加速度传感器，加速度超过阈值时回调已绑定的监听
 */
class ShakeUtils(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val listeners = ArrayList<OnShakeListener>()
    private var lastShakeTime = 0L

    interface OnShakeListener {
        /**
         * @param shakeData 摇动时的加速度数据 x、y、z
         */
        fun onShake(shakeData: FloatArray)

        fun onShake(shakeTime: Long) {}
    }

    fun bindShakeListener(listener: OnShakeListener) {
        if (listeners.isEmpty()) {
            // Without a sensor service or an accelerometer nothing is registered, yet the listener
            // is still stored and simply never called.
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
                sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
            }
        }
        // Binding the same listener twice keeps a single entry, so one unbind removes it.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unBindShakeListener(listener: OnShakeListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // 合加速度相对重力加速度的倍数超过阈值即视为一次摇动，两次回调至少间隔 SHAKE_INTERVAL
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        if (gForce > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now
            val shakeData = floatArrayOf(x, y, z)
            // Iterating over a copy lets a listener unbind itself inside onShake without
            // disturbing the loop.
            ArrayList(listeners).forEach { it.onShake(shakeData) }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val SHAKE_THRESHOLD = 2.0f
        private const val SHAKE_INTERVAL = 500L
    }
}
