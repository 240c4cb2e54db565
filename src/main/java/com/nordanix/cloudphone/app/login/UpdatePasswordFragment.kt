/*
 * Lets a user with a bound phone number set or change the login password by requesting an SMS code
 * and entering the new password twice. initData does all the wiring. It reads the "isUpdate"
 * argument written by newInstance, asks the view model whether a password already exists when in
 * update mode, and observes three view-model results: the password check, the code request and the
 * password update. The isUpdate flag can be cleared by the check result, and it later picks the
 * request type and what happens after success. getCodeCount grows with each successful code
 * request and lengthens the countdown from the third one on.
 */
package com.nordanix.cloudphone.app.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.LoginViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.LoginTimeCount
import com.nordanix.cloudphone.databinding.FragmentUpdatePasswordBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment

import dagger.hilt.android.AndroidEntryPoint

/**
 * <pre>
 *     desc   : 修改 设置登录密码
 * </pre>
 */
@AndroidEntryPoint
class UpdatePasswordFragment : BaseNewFragment<LoginViewModel, FragmentUpdatePasswordBinding>() {

    /**
     * Starts from the "isUpdate" argument but is set to false when the server reports no password
     * yet. It is read again at submit time and after success.
     */
    private var isUpdate: Boolean = false

    /* 是否第一次设置密码 */
    private var firstSetPwd: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_update_password
    }

    private var showPassword1: Boolean = false
    private var showPassword2: Boolean = false

    /** 短信验证码获取计时器对象 */
    private var timeCount: LoginTimeCount? = null

    /** 当前获取验证码次数 */
    private var getCodeCount = 1

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // requireArguments throws if no arguments were set; newInstance always sets them.
        isUpdate = requireArguments().getBoolean("isUpdate")
        binding.llPwd.visibility = View.VISIBLE
        if (isUpdate) {
            //修改密码
            binding.title.ivBack.visibility = View.VISIBLE
            binding.title.tvTitle.text = ""
            viewModel.requestCheckHasPassword()
            viewModel.liveDataCheckPassword.observe(this) { hasPassword ->
                if (hasPassword == true) {
                    //已经设置密码
                    binding.title.tvTitle.text = "修改密码"
                } else {
                    //从未设置密码
                    isUpdate = false
                    binding.title.tvTitle.text = "设置密码"
                }
            }
        } else {
            //第一次设置
            firstSetPwd = true
            //设置密码
            binding.title.ivBack.visibility = View.GONE
            binding.title.tvRight.text = "跳过"
            binding.title.tvRight.visibility = View.VISIBLE
            binding.title.tvTitle.text = "设置密码"
        }

        //设置 提交按钮状态
        CloudPhoneUtils.changeAlpha(binding.btnSubmit)

        //返回
        binding.title.ivBack.setOnClickListener {
            back()
        }

        //已绑定手机号
        binding.tvPhone.text = "已绑定手机号：${SPUtils.getInstance().getString("SP_USER_PHONE")}"

        //获取验证码
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            viewModel.requestVerifyCode(
                GetVerifyCodeBody(
                    SPUtils.getInstance().getString("SP_USER_PHONE"),
                    "passwordLogin"
                )
            )
        }

        viewModel.liveDataGetCode.observe(this) {
            // The button is enabled on every result, including a failed one, so the user can ask
            // again. The countdown starts only when the result is true.
            binding.tvGetCode.isEnabled = true
            if (it == true) {
                initTimeCount()
            }
        }

        // 提交
        ClickUtils.applyGlobalDebouncing(binding.btnSubmit) {
            // The checks run top to bottom and only the first failing one shows a toast. For
            // example, "abc123" with a matching second entry passes every check. "abcdef" passes
            // the length and all-digit checks but fails the digit check below, and "ab12" stops at
            // the length check.
            when {
                binding.etVerifyCode.text.isNullOrEmpty() -> Utils.showToast("请输入验证码!")
                binding.etPwd.text.isNullOrEmpty() -> Utils.showToast("请输入密码!")
                binding.etPwd2.text.isNullOrEmpty() -> Utils.showToast("请再次输入密码!")
                binding.etPwd.text.length < 6 -> {
                    Utils.showToast("密码长度最少为6位,请检查后重新输入!")
                }
                // An empty text would also count as all digits here, but empty input is already
                // caught by the earlier branch.
                binding.etPwd.text.all { it.isDigit() } -> {
                    Utils.showToast("密码不能为纯数字!")
                }
                // This rejects any password that has no digit at all, including passwords made
                // only of symbols, even though the toast says letters.
                !"[0-9]".toRegex().containsMatchIn(binding.etPwd.text.toString()) -> {
                    Utils.showToast("密码不能为纯字母!")
                }
                binding.etPwd.text.toString() != binding.etPwd2.text.toString() -> {
                    Utils.showToast("两次输入的密码不一致，请检查后重新输入!")
                }
                else -> {
                    // 修改 设置密码
                    viewModel.requestUpdatePassword(
                        binding.etVerifyCode.text.toString(),
                        binding.etPwd.text.toString(),
                        SPUtils.getInstance().getString("SP_USER_PHONE"),
                        if (isUpdate) "2" else "1"
                    )
                }
            }
        }

        //显示 隐藏 密码
        binding.ivShowPwd.setOnClickListener {
            // showPassword1 is false at the start, so the first tap shows plain text and swaps in
            // the "show" icon. Each later tap toggles between the two states.
            if (showPassword1) {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            // Moving the cursor to the end keeps it after the last character once the
            // transformation changes. An empty field is skipped.
            if (binding.etPwd.text.isNotEmpty()) {
                binding.etPwd.setSelection(binding.etPwd.text.length)
            }
            showPassword1 = !showPassword1
        }

        // Same toggle as above, but for the confirmation field with its own flag.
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

        // The skip button is only made visible on the first-set path, where it opens MainActivity
        // without setting a password.
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            simpleJump(MainActivity::class.java)
        }



        viewModel.liveDataUpdatePwd.observe(this) {
            if (it == true) {
                // There are three outcomes. A first-time set opens MainActivity. A change of an
                // existing password calls Utils.reLogin. A set reached from update mode (isUpdate
                // cleared) goes back.
                if (firstSetPwd) {
                    //第一次设置密码成功
                    Utils.showToast("已成功设置密码！")
                    simpleJump(MainActivity::class.java)
                } else {
                    Utils.showToast("密码${if (isUpdate) "修改" else "设置"}成功")
                    if (isUpdate) {
                        Utils.reLogin(this.requestContext())
                    } else {
                        back()
                    }
                }
            }
        }
    }

    /**
     * 开启获取验证码的计时器
     */
    private fun initTimeCount() {
        // getCodeCount starts at 1. Call 1 (count 1) and call 2 (count 2) use the default
        // duration, and call 3 onward waits 180000 ms. The count only rises here, so it never
        // resets while this fragment lives.
        val mMillisInFuture = if (getCodeCount < 3) {
            //第1，2次，使用默认等待时间
            LoginTimeCount.MILL_IS_IN_FUTURE
        } else {
            //获取验证码达到3次，等待180秒
            180000L
        }
        ++getCodeCount //把计数器加一
        // 验证码倒计时时间
        timeCount = LoginTimeCount(mMillisInFuture, LoginTimeCount.COUNT_DOWN_INTERVAL, binding.tvGetCode)
        timeCount?.start()
    }

    companion object {
        /**
         * The default false opens the first-time set mode, which hides back and shows the skip
         * button.
         */
        fun newInstance(isUpdate: Boolean = false) = UpdatePasswordFragment().apply {
            arguments = bundleOf("isUpdate" to isUpdate)
        }

    }
}
