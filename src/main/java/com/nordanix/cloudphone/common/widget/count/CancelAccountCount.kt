/*
 * Disables a TextView during a countdown with the seconds left in its label, then restores the
 * label and enables it; a null view is ignored.
 */
package com.nordanix.cloudphone.common.widget.count

import android.os.CountDownTimer
import android.widget.TextView

class CancelAccountCount(
    millisInFuture: Long,
    countDownInterval: Long,
    private val mTimerButton: TextView?
) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
        mTimerButton?.apply {
            isEnabled = false
            text = "立即注销(" + (millisUntilFinished + 300) / 1000 + "s)"
        }
    }

    override fun onFinish() {
        mTimerButton?.apply {
            text = "立即注销"
            isEnabled = true
        }
    }

    companion object {
        //默认倒计时约5秒
        var MILL_IS_IN_FUTURE: Long = 5000 + 50


        //默认倒计时间隔1s
        var COUNT_DOWN_INTERVAL: Long = 1000
    }
}
