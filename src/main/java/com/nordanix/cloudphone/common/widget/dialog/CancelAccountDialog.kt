/*
 * Builds the account-cancellation dialog: a tip, a code input, a get-code link and confirm and
 * cancel buttons. Get-code clicks and confirmed input go to the CancelAccountCallBack set by
 * newInstance. Showing the dialog starts a short countdown that keeps confirm disabled, and
 * initTimeCount runs the resend countdown on the get-code link, lengthening it from the third run.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.CancelAccountCallBack
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.CancelAccountCount
import com.nordanix.cloudphone.common.widget.count.LoginTimeCount
import com.nordanix.cloudphone.common.widget.count.ResetTimeCount

class CancelAccountDialog constructor(mContext: Context) : BaseDialog(mContext) {

    /**
     * Counts countdown runs; starting at 1 means runs one and two get 60 s and the third gets 180
     * s.
     */
    private var getCodeCount: Int = 1
    private lateinit var callback: CancelAccountCallBack
    private var timeCount: LoginTimeCount? = null
    private lateinit var btnConfirm: Button
    private lateinit var tvGetCode: TextView

    companion object {
        fun newInstance(mContext: Context, callback: CancelAccountCallBack) = CancelAccountDialog(mContext).apply {
            this.callback = callback
        }
    }

    override fun initView() {
        val inflater: LayoutInflater = LayoutInflater.from(mContext)
        contentView = inflater.inflate(R.layout.dialog_cancel_account, null)
        contentView.findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(mContext.getString(R.string.string_cancel_account_tip))
        val etVerifyCode = contentView.findViewById<EditText>(R.id.etVerifyCode)
        tvGetCode = contentView.findViewById(R.id.tvGetCode)
        // Global debouncing drops rapid repeat taps; the resend countdown itself starts only when
        // initTimeCount is called.
        ClickUtils.applyGlobalDebouncing(tvGetCode) {
            callback.sendVerifyCode()
        }
        val btnCancel = contentView.findViewById<QMUIRoundButton>(R.id.btnCancel)
        btnConfirm = contentView.findViewById(R.id.btnConfirm)
        btnCancel.setOnClickListener {
            dismissDialog()
        }
        btnConfirm.setOnClickListener {
            // Empty input shows a toast and leaves the dialog open; otherwise the code text goes
            // to the callback and the dialog closes.
            if (etVerifyCode.text.isNullOrEmpty()){
                Utils.showToast("请输入验证码！")
                return@setOnClickListener
            }
            callback.callback(etVerifyCode.text.toString())
            dismissDialog()
        }
        setContentView(contentView, true, 0.8f)
    }

    override fun showDialog() {
        super.showDialog()
        // Reads btnConfirm, so initView must have run before this.
        CancelAccountCount(ResetTimeCount.MILL_IS_IN_FUTURE, ResetTimeCount.COUNT_DOWN_INTERVAL, btnConfirm).start()
    }

    /**
     * 启动获取验证码倒计时，第三次起改为180秒
     */
    fun initTimeCount() {
        var millis = if (getCodeCount < 3) LoginTimeCount.MILL_IS_IN_FUTURE else 180000L
        getCodeCount++
        timeCount = LoginTimeCount(millis, LoginTimeCount.COUNT_DOWN_INTERVAL, tvGetCode).apply { start() }
    }

}
