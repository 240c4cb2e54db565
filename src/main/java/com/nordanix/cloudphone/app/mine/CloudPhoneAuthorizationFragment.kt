/*
 * Collects what is needed to let another account use a chosen cloud phone for a set number of
 * hours, and sends it through MineViewModel. The user picks a device on another screen that
 * returns through onActivityResult, enters the target phone number or ID, chooses password or
 * SMS-code checking, and sets the hours with the rgTime presets or by typing into etTime. Fields
 * such as device, maxAuthTime, authTime, usePwd, hasPwd and check carry this state between the
 * listeners, and the submit handler reads them all before building AuthorizationBody. Three
 * LiveData observers finish the flow: a sent code starts the countdown, a successful grant leaves
 * the screen, and the password check switches between the set-password entry and the password
 * field.
 */
package com.nordanix.cloudphone.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationBody
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.GetCodeTimeCount
import com.nordanix.cloudphone.databinding.FragmentAuthorizationBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects into the fragment, so the injected members of BaseNewFragment exist by the time
 * initData runs.
 */
@AndroidEntryPoint
class CloudPhoneAuthorizationFragment :
    BaseNewFragment<MineViewModel, FragmentAuthorizationBinding>() {

    companion object {
        fun newInstance() =
            CloudPhoneAuthorizationFragment()
    }

    /**
     * Counts code requests starting at 1, so initTimeCount can lengthen the countdown from the
     * third request on.
     */
    private var getCodeCount = 1
    private var timeCount: GetCodeTimeCount? = null
    /**
     * Stays null until a device comes back from the chooser, and the submit handler refuses to
     * send while it is null.
     */
    private var device: AuthorizeInstance? = null
    /**
     * A value of 0 turns off the cap check at submit, because that check only applies when the cap
     * is at least 1.
     */
    private var maxAuthTime = 0
    private var usePwd = true
    /**
     * Preset hours from rgTime; 0 means the hours are typed into etTime instead.
     */
    private var authTime = 24
    /**
     * Set when typing clears the preset, so the next rgTime callback leaves the typed text alone.
     */
    private var isTextChange = false
    private var showPassword = false
    private var check = false
    /**
     * Set only by a true password check; onStart asks the server again until it becomes true.
     */
    private var hasPwd = false

    override fun getLayoutId() = R.layout.fragment_authorization

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "云手机授权"
        binding.title.tvRight.text = "授权记录"
        binding.title.tvRight.visibility = View.VISIBLE
        CloudPhoneUtils.changeAlpha(binding.btnSubmit)
        binding.qtvTip.setMovementMethodDefault()
        binding.qtvTip.text = generateAgreementSp(binding.qtvTip, getString(R.string.em_power_hint_desc))
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            requestContext().openActivity("FRAGMENT_AUTHORIZATION_RECORD")
        }
        ClickUtils.applyGlobalDebouncing(binding.flAddPwd) {
            val intent = Intent(requestContext(), CommonSupportActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_SET_PASSWORD")
            intent.putExtra("isUpdate", true)
            startActivity(intent)
        }
        ClickUtils.applyGlobalDebouncing(binding.llDevice) {
            val intent = Intent(context, CommonSupportActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_CHOOSE_INSTANCE")
            // Request code 100 ties this launch to the branch in onActivityResult that reads the
            // chosen device.
            startActivityForResult(intent, 100)
        }
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            // The code goes to the phone number stored for the signed-in user, not to the number
            // typed in etAccount.
            val mobile = SPUtils.getInstance().getString("SP_USER_PHONE")
            viewModel.requestVerifyCode(
                GetVerifyCodeBody(
                    mobile,
                    "authorize"
                )
            )
        }
        ClickUtils.applyGlobalDebouncing(binding.btnSubmit) {
            if (device == null) {
                Utils.showToast("请选择授权云手机")
                return@applyGlobalDebouncing
            }
            if (binding.etAccount.text.isNullOrEmpty()) {
                Utils.showToast("请输入被授权手机号或ID")
                return@applyGlobalDebouncing
            }
            val account = binding.etAccount.text.toString()
            // Only 11-character input is checked as a phone number; any other length is sent as an
            // ID.
            if (account.length == 11 && !Utils.matchesPhone(account)) {
                Utils.showToast("手机号错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            if (usePwd) {
                // In password mode, without a stored password the submit stops here even if etPwd
                // has text.
                if (!hasPwd){
                    ToastUtils.showLong("未设置密码，请先设置密码或选择短信验证！")
                    return@applyGlobalDebouncing
                }
                if (binding.etPwd.text.isNullOrEmpty()) {
                    Utils.showToast("请输入密码")
                    return@applyGlobalDebouncing
                }
            } else {
                if (binding.etCode.text.isNullOrEmpty()) {
                    Utils.showToast("请输入验证码")
                    return@applyGlobalDebouncing
                }
            }
            // Resets the flag on every submit that gets this far, even if a later check stops it.
            isTextChange = false
            if (authTime == 0 && binding.etTime.text.isNullOrEmpty()) {
                Utils.showToast("请选择或输入授权时间")
                return@applyGlobalDebouncing
            }

            if (authTime == 0 && binding.etTime.text.toString().toInt() == 0) {
                Utils.showToast("授权时间至少1小时")
                return@applyGlobalDebouncing
            }
            // Typed hours win only while no preset is chosen, for example authTime 0 with etTime
            // "36" gives 36.
            val time = if (authTime == 0) binding.etTime.text.toString().toInt() else authTime
            // Blocks when 1 ≤ maxAuthTime < time, for example a cap of 48 with 72 hours is
            // refused, while a cap of 48 with 48 hours passes.
            if (maxAuthTime in 1 until time) {
                Utils.showToast("当前云手机最大授权时长为${maxAuthTime}小时，请更改授权时间！")
                return@applyGlobalDebouncing
            }
            if (!check) {
                Utils.showToast("请阅读并同意授权协议")
                return@applyGlobalDebouncing
            }
            // Only one of code and password is sent, matching the mode chosen in rgWay.
            val code = if (usePwd) null else binding.etCode.text.toString()
            val pwd = if (usePwd) binding.etPwd.text.toString() else null
            viewModel.requestAuthorize(
                AuthorizationBody(
                    account,
                    code,
                    pwd,
                    arrayListOf(device!!.id!!),
                    if (authTime == 0) binding.etTime.text.toString()
                        .toInt() else authTime
                )
            )
        }
        ClickUtils.applyGlobalDebouncing(binding.viewReduce) {
            // An empty field resets to 1 instead of being decremented.
            if (binding.etCount.text.isNullOrEmpty()) {
                binding.etCount.setText("1")
                return@applyGlobalDebouncing
            }
            if (binding.etCount.text.toString().toInt() > 1) {
                binding.etCount.setText(
                    (binding.etCount.text.toString()
                        .toInt() - 1).toString()
                )
            }
        }
        ClickUtils.applyGlobalDebouncing(binding.viewIncrease) {
            if (binding.etCount.text.isNullOrEmpty()) {
                binding.etCount.setText("1")
                return@applyGlobalDebouncing
            }
            // Stops at 168, the same upper bound the text watcher enforces on typed input.
            if (binding.etCount.text.toString().toInt() < 168) {
                binding.etCount.setText(
                    (binding.etCount.text.toString()
                        .toInt() + 1).toString()
                )
            }
        }
        binding.etCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.etCount.text.isNotEmpty()) {
                    // setText inside onTextChanged runs this watcher again, but the new value is
                    // already in range, so the second pass changes nothing.
                    if (binding.etCount.text.toString().toInt() > 168) {
                        Utils.showToast("最长可授权168小时！")
                        binding.etCount.setText("168")
                    } else if (binding.etCount.text.toString().toInt() <= 0) {
                        Utils.showToast("最少授权1小时！")
                        binding.etCount.setText("1")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etTime.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing while a preset is chosen clears the radio group and switches authTime to
                // the typed value. Because clearCheck reports id -1, the rgTime listener skips
                // that call.
                if (binding.etTime.text.isNotEmpty() && authTime != 0) {
                    isTextChange = true
                    binding.rgTime.clearCheck()
                    authTime = 0
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.rgTime.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != -1) {
                authTime = when (checkedId) {
                    R.id.rbOne -> 24
                    R.id.rbThree -> 72
                    R.id.rbSeven -> 168
                    R.id.rbMonth -> 720
                    else -> authTime
                }
                if (!isTextChange) {
                    // The text becomes empty, so the etTime watcher's empty check stops this from
                    // deselecting the preset just chosen.
                    binding.etTime.setText("")
                    if (binding.etTime.hasFocus()) {
                        KeyboardUtils.hideSoftInput(binding.etTime)
                        binding.etTime.clearFocus()
                    }
                }
                // The flag lasts for one rgTime callback only.
                isTextChange = false
            }
        }
        binding.llTip.setOnClickListener {
            // The icon is picked from the old value of check, then the value is flipped, so the
            // icon and check stay in step.
            binding.ivCheck.setImageResource(if (check) R.mipmap.icon_renew_device_uncheck else R.mipmap.icon_renew_device_check)
            check = !check
        }
        binding.rgWay.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rbPwd) {
                usePwd = true
                binding.etPwd.setText("")
                binding.flPwd.visibility = View.VISIBLE
                binding.flCode.visibility = View.GONE
            } else {
                usePwd = false
                binding.flPwd.visibility = View.GONE
                binding.etCode.setText("")
                binding.flCode.visibility = View.VISIBLE
            }
        }
        ClickUtils.applyGlobalDebouncing(binding.ivShowPwd) {
            if (showPassword) {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
            // Changing transformationMethod can move the cursor, so it is put back at the end of
            // the text.
            if (binding.etPwd.text.isNotEmpty()) {
                binding.etPwd.setSelection(binding.etPwd.text.length)
            }
            showPassword = !showPassword
        }
        viewModel.liveDataGetCode.observe(this@CloudPhoneAuthorizationFragment) {
            // The countdown starts only after the view model reports that the code was sent, not
            // when the button is tapped.
            if (it == true) {
                initTimeCount()
            }
        }
        viewModel.liveDataAuthorize.observe(this@CloudPhoneAuthorizationFragment) {
            if (it == true) {
                Utils.showToast("授权成功")
                back()
            }
        }
        viewModel.liveDataCheckPassword.observe(this@CloudPhoneAuthorizationFragment) {
            // A null or false result shows the set-password entry instead of the password field,
            // so password mode cannot be completed until a password exists.
            if (it == null || it == false) {
                binding.flAddPwd.visibility = View.VISIBLE
                binding.flPwd.visibility = View.GONE
            } else {
                hasPwd = true
                binding.flAddPwd.visibility = View.GONE
                binding.flPwd.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Running in onStart means that coming back from the set-password screen checks again.
        // Once hasPwd is true, no more checks are sent.
        if (!hasPwd) {
            viewModel.requestCheckHasPassword()
        }
    }

    /**
     * Makes every occurrence of the bracketed agreement title tappable, and each tap opens
     * WebViewActivity. qtvTip needs setMovementMethodDefault in initData for the taps to reach the
     * spans.
     */
    private fun generateAgreementSp(tv: TextView, text: String): SpannableString {
        val sp = SpannableString(text)
        var startLocation = 0
        var str = "《星河云手机授权协议》"
        var start = text.indexOf(str, startLocation)
        while (start > -1) {
            var span = object : QMUITouchableSpan(
                tv,
                R.attr.app_skin_span_normal_text_color,
                R.attr.app_skin_span_pressed_text_color,
                R.attr.app_skin_span_normal_bg_color,
                R.attr.app_skin_span_pressed_bg_color
            ) {
                override fun onSpanClick(widget: View) {
                    val intent =
                        Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("title", "authorize")
                    startActivity(intent)
                }
            }
            val end = start + str.length
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // The next search starts after the current match, so for example a match at index 5 of
            // length 11 covers 5 to 16 and the search goes on from 16. Matches never overlap, and
            // the loop ends when indexOf returns -1.
            startLocation = start + str.length
            start = text.indexOf(str, startLocation)

        }
        return sp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing extra leaves device null, and the null check at submit then blocks
            // sending.
            device = data?.getSerializableExtra("device") as AuthorizeInstance?
            binding.tvDeviceName.text = device?.instanceName
            // This becomes the cap used by the submit check and is also shown to the user in
            // hours.
            maxAuthTime = Utils.formatTimeRemaining(device?.timeRemaining)
            binding.tvExpireTime.text = "最大授权时长：${maxAuthTime}小时"
            binding.tvExpireTime.visibility = View.VISIBLE
        }
    }

    private fun initTimeCount() {
        timeCount = GetCodeTimeCount(
            if (getCodeCount < 3) GetCodeTimeCount.MILL_IS_IN_FUTURE else 3 * 60 * 1000,
            GetCodeTimeCount.COUNT_DOWN_INTERVAL,
            binding.tvGetCode
        )
        // Incremented after the duration is chosen, so the value read above is the count before
        // this request.
        getCodeCount++
        timeCount?.start()
    }
}
