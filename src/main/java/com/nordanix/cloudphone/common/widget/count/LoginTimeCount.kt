/*
 * Marks a TextView as busy during a countdown by blocking clicks and greying its text while
 * showing the seconds left, then restores the label, theme color and clickability; isEnabled is
 * never touched.
 */
package com.nordanix.cloudphone.common.widget.count

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import com.nordanix.cloudphone.R

class LoginTimeCount(
    millisInFuture: Long,
    countDownInterval: Long,
    private val mTimerButton: TextView?
) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
        mTimerButton?.apply {
            isClickable = false
            setTextColor(Color.parseColor("#C6C9D1"))
            text = "重新发送(" + (millisUntilFinished + 300) / 1000 + "s)"
        }
    }

    override fun onFinish() {
        mTimerButton?.apply {
            text = "获取验证码"
            setTextColor(context.getColor(R.color.color_app_theme))
            isClickable = true
        }
    }

    companion object {
        //默认重新发送操作，倒计时60秒(一般验证码的获取)
        var MILL_IS_IN_FUTURE: Long = 60 * 1000


        //默认倒计时1s
        var COUNT_DOWN_INTERVAL: Long = 1000
    }
}
