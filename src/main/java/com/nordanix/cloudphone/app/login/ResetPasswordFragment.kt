/*
 * Runs a two-step password reset: the user enters a phone number and requests a verification code
 * through LoginViewModel, then enters the code and a new password twice. Click handlers check the
 * input locally and call the view model. Its LiveData results come back through addObserve: a sent
 * code switches the layout from the phone step to the password step and starts a resend countdown,
 * and a successful reset closes the screen. initData must run first, because it registers both the
 * click handlers and the observers.
 */
package com.nordanix.cloudphone.app.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.LoginViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.LoginTimeCount
import com.nordanix.cloudphone.databinding.FragmentUpdatePasswordBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ResetPasswordFragment : BaseNewFragment<LoginViewModel, FragmentUpdatePasswordBinding>() {

    /**
     * Whether etPwd currently shows plain text. It starts hidden and flips after each toggle
     * click.
     */
    private var showPassword1 = false
    private var showPassword2 = false

    /**
     * Holds the latest countdown; each successful code request replaces it with a new one.
     */
    private var timeCount: LoginTimeCount? = null

    /**
     * Counts successful code requests, starting at 1, and initTimeCount uses it to pick the
     * countdown length.
     */
    private var getCodeCount = 1

    companion object {
        fun newInstance() = ResetPasswordFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_update_password

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //顶部栏
        binding.title.ivBack.setOnClickListener {
            back()
        }
        binding.title.tvTitle.text = "重置密码"

        binding.llPhone.visibility = View.VISIBLE

        CloudPhoneUtils.changeAlpha(binding.btnSendCode, binding.btnSubmit)

        // Global debouncing from ClickUtils ignores rapid repeat taps. An empty or badly formatted
        // number stops here with a toast, so no request is sent.
        ClickUtils.applyGlobalDebouncing(binding.btnSendCode) {
            if (binding.etPhone.text.isNullOrEmpty()) {
                Utils.showToast("请输入手机号！")
                return@applyGlobalDebouncing
            }
            if (!Utils.matchesPhone(binding.etPhone.text.toString())) {
                Utils.showToast("手机号码格式错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            viewModel.requestVerifyCode(
                GetVerifyCodeBody(binding.etPhone.text.toString(), "passwordLogin")
            )
        }
        // Resend from the password step. The phone field is hidden by then, so it still holds the
        // number accepted on the first send.
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            viewModel.requestVerifyCode(
                GetVerifyCodeBody(binding.etPhone.text.toString(), "passwordLogin")
            )
        }
        // The checks run in order and stop at the first failure, so only one toast appears.
        // Example: "abcdef" passes the length and not-all-digits checks but fails the digit check.
        // "abc123" with a matching repeat reaches requestResetPassword.
        ClickUtils.applyGlobalDebouncing(binding.btnSubmit) {
            if (binding.etVerifyCode.text.isNullOrEmpty()) {
                Utils.showToast("请输入验证码!")
                return@applyGlobalDebouncing
            }
            if (binding.etPwd.text.isNullOrEmpty()) {
                Utils.showToast("请输入密码!")
                return@applyGlobalDebouncing
            }
            if (binding.etPwd2.text.isNullOrEmpty()) {
                Utils.showToast("请再次输入密码!")
                return@applyGlobalDebouncing
            }
            if (binding.etPwd.text.length < 6) {
                Utils.showToast("密码长度最少为6位,请检查后重新输入!")
                return@applyGlobalDebouncing
            }
            if (binding.etPwd.text.all { it.isDigit() }) {
                Utils.showToast("密码不能为纯数字!")
                return@applyGlobalDebouncing
            }
            if (!binding.etPwd.text.toString().contains("[0-9]".toRegex())) {
                Utils.showToast("密码不能为纯字母!")
                return@applyGlobalDebouncing
            }
            if (binding.etPwd.text.toString() != binding.etPwd2.text.toString()) {
                Utils.showToast("两次输入的密码不一致，请检查后重新输入!")
                return@applyGlobalDebouncing
            }
            viewModel.requestResetPassword(binding.etVerifyCode.text.toString(), binding.etPwd.text.toString(), binding.etPhone.text.toString())
        }

        binding.ivShowPwd.setOnClickListener {
            // Branches on the old state and flips it at the end, so the first click shows the
            // password in plain text.
            if (showPassword1) {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped; skipped when the field is empty.
            if (binding.etPwd.text.isNotEmpty()) {
                binding.etPwd.setSelection(binding.etPwd.text.length)
            }
            showPassword1 = !showPassword1
        }
        binding.ivShowPwd2.setOnClickListener {
            if (showPassword2) {
                binding.ivShowPwd2.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd2.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                binding.ivShowPwd2.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            if (binding.etPwd2.text.isNotEmpty()) {
                binding.etPwd2.setSelection(binding.etPwd2.text.length)
            }
            showPassword2 = !showPassword2
        }

        addObserve()
    }

    private fun addObserve() {
        // Only a true result moves on to the password step. False or null leave the phone step
        // visible, so the user can try again.
        viewModel.liveDataGetCode.observe(this) {
            if (it == true) {
                binding.llPhone.visibility = View.GONE
                binding.llPwd.visibility = View.VISIBLE
                binding.tvPhone.text = String.format(getString(R.string.string_format_phone), binding.etPhone.text.toString())
                initTimeCount()
            }
        }
        // On success the screen closes with back(); any other value leaves the form as it is.
        viewModel.liveDataResetPassword.observe(this) {
            if (it == true) {
                Utils.showToast("已重置密码！请使用新密码登录！")
                back()
            }
        }
    }

    private fun initTimeCount() {
        // getCodeCount is read before the increment. The first and second requests (counts 1 and
        // 2) use LoginTimeCount.MILL_IS_IN_FUTURE; the third and later use 1000 * 60 * 3 = 180,000
        // ms.
        val millIsInFuture = if (getCodeCount < 3) {
            LoginTimeCount.MILL_IS_IN_FUTURE
        } else {//3min
            1000L * 60 * 3
        }
        getCodeCount++
        timeCount = LoginTimeCount(
            millisInFuture = millIsInFuture,
            countDownInterval = LoginTimeCount.COUNT_DOWN_INTERVAL,
            mTimerButton = binding.tvGetCode
        )
        // The countdown is bound to tvGetCode, the resend control.
        timeCount?.start()
    }
}
