/*
 * Each tick blocks clicks on a QMUIRoundButton and shows the seconds left in its label; onFinish
 * restores the code-request label and enables it again.
 */
package com.nordanix.cloudphone.common.widget.count

import android.os.CountDownTimer
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GetCodeTimeCount(
    millisInFuture: Long,
    countDownInterval: Long,
    private val mTimerButton: QMUIRoundButton?
) : CountDownTimer(millisInFuture, countDownInterval) {


    override fun onTick(millisUntilFinished: Long) {
        mTimerButton?.apply {
            isClickable = false
            isEnabled = false
            // The 300 ms offset keeps a slightly late tick from dropping a second early: 59990 ms
            // gives 60290 / 1000 = 60.
            text = "重新发送(" + (millisUntilFinished + 300) / 1000 + "s)"
        }
    }

    override fun onFinish() {
        mTimerButton?.apply {
            text = "获取验证码"
            isClickable = true
            isEnabled = true
        }
    }

    companion object {
        //默认倒计时60s
        var MILL_IS_IN_FUTURE: Long = 60 * 1000


        //默认倒计时1s
        var COUNT_DOWN_INTERVAL: Long = 1000
    }
}
