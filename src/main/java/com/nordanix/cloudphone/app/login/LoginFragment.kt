/*
 * Runs the phone login screen. It checks a phone number plus either an SMS code or a password,
 * requires agreement consent before any login, and passes request bodies to LoginViewModel. WeChat
 * and QQ logins fetch platform info through UMShareAPI and then call requestThirdLogin. Results
 * arrive on liveDataLogin and liveDataThirdLogin, which route to MainActivity, the set-password
 * page or BindMobileFragment. Click handlers and async callbacks write check, loginPassword,
 * isPhoneLogin, oaid and deviceId, which are read when request bodies are built; the OAID listener
 * is registered in initData and cleared in onDestroyView.
 */
package com.nordanix.cloudphone.app.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.tauth.Tencent
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.LoginBody
import com.nordanix.cloudphone.app.mvvm.data.LoginPwdBody
import com.nordanix.cloudphone.app.mvvm.data.LoginUserData
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginBody
import com.nordanix.cloudphone.app.mvvm.data.ThirdLoginResponse
import com.nordanix.cloudphone.app.mvvm.viewmodel.LoginViewModel
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.common.base.BaseNewFragment
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.LoginTimeCount
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog
import com.nordanix.cloudphone.databinding.FragmentLoginBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

@AndroidEntryPoint
class LoginFragment : BaseNewFragment<LoginViewModel, FragmentLoginBinding>() {

    /**
     * Set only through newInstance, before the fragment is attached.
     */
    private var firstLogin = false
    private var logout = false
    /**
     * Countdown on the get-code button; a new one is created on each successful code request.
     */
    private var timeCount: LoginTimeCount? = null

    /**
     * Starts at 1 and counts successful code requests; initTimeCount uses it to pick the countdown
     * length before incrementing it.
     */
    private var getCodeCount = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    /**
     * 是否同意协议
     */
    private var check = false

    /**
     * True while the password is shown in plain text; flipped after the icon and transformation
     * have been swapped, so the branch reads the old state.
     */
    private var showPassword = false

    /**
     * True means password mode, which decides which field the login click validates and which body
     * is sent; the initial false is overwritten at the end of initData from the stored token.
     */
    private var loginPassword = false
    /**
     * Lazy because RxPermissions needs the host activity, which requireActivity only returns once
     * the fragment is attached.
     */
    private val mRxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    /**
     * Lazy so the share API is obtained from an attached context on first use in initData.
     */
    private val mShareApi by lazy { UMShareAPI.get(requestContext()) }

    /**
     * Wires every click handler, text watcher and LiveData observer, then picks the initial login
     * mode; the mode toggle and the default-mode block set the same views, so loginPassword always
     * matches what is shown.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setLoadingText("登录中")
        CloudPhoneUtils.changeAlpha(binding.btnLogin)
        // The listener is installed before getOaid so the asynchronous result lands in oaid; until
        // it arrives oaid stays an empty string and login bodies carry that.
        OaidCallback.listener = { oaid -> this.oaid = oaid }
        UMConfigure.getOaid(requireContext(), OaidCallback)
        // Requires authorization before user info is returned, so the getPlatformInfo calls in
        // openWechat and openQQ go through the platform's auth step.
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        mShareApi.setShareConfig(config)
        // The stored platform value selects the last-used badge: 2 shows it on WeChat, 3 on QQ,
        // and any other stored value hides both.
        binding.tvLastWechat.visibility =
            if (SPUtils.getInstance().getInt("SP_LOGIN_PLATFORM") == 2) View.VISIBLE else View.GONE
        binding.tvLastQQ.visibility =
            if (SPUtils.getInstance().getInt("SP_LOGIN_PLATFORM") == 3) View.VISIBLE else View.GONE
        // 登录
        ClickUtils.applyGlobalDebouncing(binding.btnLogin) {
            // Checks run in order (empty phone, invalid phone, then the field for the current
            // mode); the first failure shows a toast and stops the click.
            if (binding.etPhone.text.isNullOrEmpty()) {
                Utils.showToast("请输入手机号！")
                return@applyGlobalDebouncing
            }
            if (!Utils.matchesPhone(binding.etPhone.text.toString())) {
                Utils.showToast("手机号错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            if (loginPassword) {
                if (binding.etPwd.text.isNullOrEmpty()) {
                    Utils.showToast("请输入密码！")
                    return@applyGlobalDebouncing
                }
                // Password length is counted in characters, so a 5-character password is rejected
                // and a 6-character one passes; the verify code has no length check.
                if (binding.etPwd.text.count() < 6) {
                    Utils.showToast("密码长度最少为6位,请检查后重新输入！")
                    return@applyGlobalDebouncing
                }
            } else {
                if (binding.etVerifyCode.text.isNullOrEmpty()) {
                    Utils.showToast("请输入验证码！")
                    return@applyGlobalDebouncing
                }
            }

            // Without ticked agreement the dialog's confirm callback repeats the same login steps
            // as the code below it, so a change to one branch has to be made in both.
            if (!check) {
                showAgreementTipDialog {
                    //执行登录操作
                    isPhoneLogin = true
                    // The agreement flag is persisted once and never cleared here.
                    if (SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT", false).not()) {
                        SPUtils.getInstance().put("SP_AGREE_AGREEMENT", true)
                    }

                    if (loginPassword) {
                        viewModel.requestLogin(
                            null, LoginPwdBody(
                                binding.etPhone.text.toString(),
                                binding.etPwd.text.toString()
                            )
                        )
                    } else {
                        // For this channel the login is sent at once with oaid and whatever
                        // deviceId currently holds, possibly null, skipping the phone-state
                        // permission flow that other channels go through.
                        if (ChannelReaderUtil.getChannel(App.mApplication) == "HUAWEI") {
                            viewModel.requestLogin(
                                LoginBody(
                                    binding.etPhone.text.toString(),
                                    binding.etVerifyCode.text.toString(), oaid, deviceId
                                ), null
                            )
                        } else {
                            checkPermission(
                                LoginBody(
                                    binding.etPhone.text.toString(),
                                    binding.etVerifyCode.text.toString()
                                )
                            )
                        }
                    }
                }
                return@applyGlobalDebouncing
            }
            //执行登录操作
            isPhoneLogin = true
            if (SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT", false).not()) {
                SPUtils.getInstance().put("SP_AGREE_AGREEMENT", true)
            }

            if (loginPassword) {
                viewModel.requestLogin(
                    null, LoginPwdBody(
                        binding.etPhone.text.toString(),
                        binding.etPwd.text.toString()
                    )
                )
            } else {
                if (ChannelReaderUtil.getChannel(App.mApplication) == "HUAWEI") {
                    viewModel.requestLogin(
                        LoginBody(
                            binding.etPhone.text.toString(),
                            binding.etVerifyCode.text.toString(), oaid, deviceId
                        ), null
                    )
                } else {
                    checkPermission(
                        LoginBody(
                            binding.etPhone.text.toString(),
                            binding.etVerifyCode.text.toString()
                        )
                    )
                }
            }
        }
        //获取验证码
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            if (binding.etPhone.text.isNullOrEmpty()) {
                Utils.showToast("请输入手机号！")
                return@applyGlobalDebouncing
            }
            if (!Utils.matchesPhone(binding.etPhone.text.toString())) {
                Utils.showToast("手机号错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            // Disabled until liveDataGetCode emits, which prevents repeat requests while one is in
            // flight; the observer re-enables it whatever the result.
            binding.tvGetCode.isEnabled = false
            viewModel.requestVerifyCode(GetVerifyCodeBody(binding.etPhone.text.toString()), false)
        }
        // The image is picked from the old value of check before it is flipped: unchecked shows
        // the check icon and becomes true.
        binding.llTip.setOnClickListener {
            //阅读并同意用户协议与隐私政策
            binding.ivCheck.setImageResource(
                if (check)
                    R.mipmap.icon_renew_device_uncheck
                else
                    R.mipmap.icon_renew_device_check
            )
            check = !check
        }
        binding.ivClear.setOnClickListener {
            //清空手机号
            binding.etPhone.setText("")
        }

        //找回密码
        ClickUtils.applyGlobalDebouncing(binding.tvFindPwd) {
            requestContext().openActivity(
                "FRAGMENT_RESET_PASSWORD"
            )
        }
        // Each of the three fields re-evaluates the login button on every edit.
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkLoginBtnStatus()
            }
        })

        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkLoginBtnStatus()
            }
        })

        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkLoginBtnStatus()
            }
        })


        //密码显示隐藏
        ClickUtils.applyGlobalDebouncing(binding.ivShowPwd) {
            // The transformation swap switches between masked and plain text, and the icon tracks
            // the state being switched to.
            if (showPassword) {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
            // Puts the caret back at the end of the text after the transformation swap; skipped
            // when the field is empty.
            if (binding.etPwd.text.isNotEmpty()) {
                binding.etPwd.setSelection(binding.etPwd.text.length)
            }
            showPassword = !showPassword
        }


        //登录回调
        viewModel.liveDataLogin.observe(this) {
            // Null emissions are ignored; the phone history is saved only when the login came
            // through the phone path.
            it?.let {
                if (isPhoneLogin) {
                    val phone: String = binding.etPhone.text.toString()
                    SPUtils.getInstance().put("SP_LOGIN_PHONE_HISTORY", phone)
                }
                // isRegister equal to 0 opens the set-password page instead of the main screen;
                // null or any other value goes to MainActivity.
                if (it.isRegister != null && it.isRegister == 0) {
                    requestContext().openActivity(
                        "FRAGMENT_SET_PASSWORD"
                    )
                    return@observe
                }
                simpleJump(MainActivity::class.java)
            }
        }
        //获取验证码
        viewModel.liveDataGetCode.observe(this) {
            binding.tvGetCode.isEnabled = true
            // The countdown starts only on a true result, so a failed request leaves the button
            // usable at once.
            if (it == true) {
                initTimeCount()
            }
        }

        // Titles and click handlers are added in the same order (agreement, privacy, relief), each
        // handler opening WebViewActivity with the matching title extra.
        val titles = ArrayList<String>()
        val clicks = ArrayList<View.OnClickListener>()
        titles.add("《用户协议》")
        titles.add("《隐私政策》")
        titles.add("《免责声明》")

        clicks.add {
            Intent(it.context, WebViewActivity::class.java).apply {
                putExtra("title", "agreement")
                it.context.startActivity(this)
            }
        }

        clicks.add {
            Intent(it.context, WebViewActivity::class.java).apply {
                putExtra("title", "privacy")
                it.context.startActivity(this)
            }
        }

        clicks.add {
            Intent(it.context, WebViewActivity::class.java).apply {
                putExtra("title", "relief")
                it.context.startActivity(this)
            }
        }
        Utils.multiSpanTouchFix(
            binding.qtvTip,
            getString(R.string.splash_agreement_hint_desc),
            titles,
            clicks
        )
        // The label shows the mode the user can switch to. The field of the mode being hidden is
        // cleared so that checkLoginBtnStatus, which counts both fields, is not enabled by stale
        // text.
        ClickUtils.applyGlobalDebouncing(binding.tvLoginWay) {
            if (loginPassword) {
                binding.tvLoginWay.text = "密码登录"
                binding.code.text = "短信验证码"
                binding.groupCode.visibility = View.VISIBLE
                binding.groupPwd.visibility = View.GONE
                binding.tvFindPwd.visibility = View.GONE
                binding.etPwd.setText("")
            } else {
                binding.tvLoginWay.text = "验证码登录"
                binding.code.text = "密码"
                binding.groupCode.visibility = View.GONE
                binding.groupPwd.visibility = View.VISIBLE
                binding.tvFindPwd.visibility = View.VISIBLE
                binding.etVerifyCode.setText("")
            }
            loginPassword = !loginPassword
        }
        // 没有登录令牌时默认验证码登录，否则默认密码登录
        val isPassword = SPUtils.getInstance().getString("SP_LOGIN_TOKEN").isNullOrEmpty()
        // A missing or empty stored token selects code mode; a stored token such as "abc" makes
        // isPassword false, shows the password group and sets loginPassword to true.
        if (isPassword) {
            binding.tvLoginWay.text = "密码登录"
            binding.code.text = "短信验证码"
            binding.groupCode.visibility = View.VISIBLE
            binding.groupPwd.visibility = View.GONE
            binding.tvFindPwd.visibility = View.GONE
            binding.etPwd.setText("")
        } else {
            binding.tvLoginWay.text = "验证码登录"
            binding.code.text = "密码"
            binding.groupCode.visibility = View.GONE
            binding.groupPwd.visibility = View.VISIBLE
            binding.tvFindPwd.visibility = View.VISIBLE
            binding.etVerifyCode.setText("")
        }
        loginPassword = !isPassword
        // WeChat and QQ logins use the same consent gate as the phone login: the dialog ticks the
        // agreement, then runs the platform login.
        ClickUtils.applyGlobalDebouncing(binding.ivWechat) {
            if (!check) {
                showAgreementTipDialog {
                    openWechat()
                }
                return@applyGlobalDebouncing
            }
            openWechat()
        }
        ClickUtils.applyGlobalDebouncing(binding.ivQQ) {
            if (!check) {
                showAgreementTipDialog {
                    openQQ()
                }
                return@applyGlobalDebouncing
            }
            openQQ()
        }
        // Routing runs on the main looper after 200 ms. A bound account follows the same
        // isRegister rule as the phone login; an unbound one replaces this fragment with
        // BindMobileFragment, passing the returned id, unionId and loginType.
        viewModel.liveDataThirdLogin.observe(this) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (it.bind) {
                    if (it.userInfo.isRegister != null && it.userInfo.isRegister == 0) {
                        requestContext().openActivity(
                            "FRAGMENT_SET_PASSWORD"
                        )
                        return@postDelayed
                    }
                    simpleJump(MainActivity::class.java)
                    return@postDelayed
                }
                replaceFragment(
                    BindMobileFragment.newInstance(it.id, it.unionId, it.loginType)
                )
            }, 200)
        }
    }

    /**
     * Only the confirm callback does anything: it sets check, shows the checked icon and then runs
     * onAgree, so the deferred login always sees check as true.
     */
    private fun showAgreementTipDialog(onAgree: () -> Unit) {
        CommonTipDialog.newInstance(
            requestContext(),
            "温馨提示",
            "请先阅读并同意《用户协议》、《隐私政策》和《免责声明》",
            "取消",
            "同意并继续",
            callback = object : CommonCallBack {
                override fun callback() {
                    //勾选协议
                    check = true
                    binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_check)
                    onAgree()
                }
            }
        ).showDialog()
    }

    /**
     * 微信登录
     */
     fun openWechat() {
        // Shows a toast when the app is not installed; otherwise records permission as granted
        // with the device model before asking the share API for user info.
        if (!mShareApi.isInstall(requireActivity(), SHARE_MEDIA.WEIXIN)) {
            Utils.showToast("您的手机尚未安装微信")
        } else {
            Tencent.setIsPermissionGranted(true, Build.MODEL)
            mShareApi.getPlatformInfo(
                requireActivity(),
                SHARE_MEDIA.WEIXIN,
                object : UMAuthListener {
                    override fun onStart(platform: com.umeng.socialize.bean.SHARE_MEDIA?) {}

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: Map<String, String>?
                    ) {
                        // 授权
                        if (data != null) {
                            // The uid, name and iconurl keys are all expected; ThirdLoginBody
                            // takes them as id, logo, nickname, and login type 2 is sent for this
                            // platform. Null data sends nothing.
                            val wxUnionId = data["uid"]!!
                            val wxNickname = data["name"]!!
                            val wxLogo = data["iconurl"]!!
                            viewModel.requestThirdLogin(
                                ThirdLoginBody(
                                    wxUnionId,
                                    wxLogo,
                                    wxNickname
                                ), 2
                            )
                        }
                    }

                    // Failures are only logged; the user sees no message and the screen stays as
                    // it is.
                    override fun onError(
                        platform: com.umeng.socialize.bean.SHARE_MEDIA?,
                        action: Int,
                        t: Throwable?
                    ) {
                        t?.printStackTrace()
                        LogUtils.showLogE("微信登录失败,action:" + action)
                    }

                    override fun onCancel(platform: com.umeng.socialize.bean.SHARE_MEDIA?, action: Int) {}
                }
            )
        }

    }

    /**
     * QQ登录
     */
     fun openQQ() {
        if (!mShareApi.isInstall(requireActivity(), SHARE_MEDIA.QQ)) {
            Utils.showToast("您的手机尚未安装QQ")
        } else {
            Tencent.setIsPermissionGranted(true, Build.MODEL)
            mShareApi.getPlatformInfo(
                requireActivity(),
                SHARE_MEDIA.QQ,
                object : UMAuthListener {
                    override fun onStart(platform: com.umeng.socialize.bean.SHARE_MEDIA?) {}

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: Map<String, String>?
                    ) {
                        if (data != null) {
                            // This platform reads the id from the unionid key rather than uid, and
                            // sends login type 1.
                            val qqUnionId = data["unionid"]!!
                            val qqNickname = data["name"]!!
                            val qqLogo = data["iconurl"]!!
                            viewModel.requestThirdLogin(
                                ThirdLoginBody(
                                    qqUnionId,
                                    qqLogo,
                                    qqNickname
                                ), 1
                            )
                        }
                    }

                    override fun onError(
                        platform: com.umeng.socialize.bean.SHARE_MEDIA?,
                        action: Int,
                        e: Throwable?
                    ) {
                        // Logs the action code and the error; nothing else happens on failure.
                        LogUtils.showLogE("QQ授权失败,action:" + action + ",err:" + e)
                    }

                    override fun onCancel(platform: com.umeng.socialize.bean.SHARE_MEDIA?, action: Int) {}
                }
            )
        }
    }

    /**
     * Set to true only on the phone login path and never reset in this class; the liveDataLogin
     * observer reads it to decide whether to save the phone number.
     */
    var isPhoneLogin = false

    /**
     * 读取设备识别码前先征得用户授权
     */
    fun checkPermission(loginBody: LoginBody) {
        // Without the phone-state permission an explanation dialog comes first: choice 0 goes on
        // to the system request, and any other choice logs in with oaid and deviceId as they are.
        // With permission already granted it goes straight to requestPermission, which then reads
        // the device id.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_PHONE_STATE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            CommonCenterDialog.newInstance(
                requireActivity(),
                "提示",
                false,
                "获取设备识别码是为了提高更好的账号安全登录体验，是否确认授权？",
                object : CommonCallBack {
                    override fun checkCallback(check: Int) {
                        if (check == 0) {
                            requestPermission(loginBody)
                        } else {
                            viewModel.requestLogin(
                                LoginBody(loginBody.mobile, loginBody.code, oaid, deviceId)
                            )
                        }

                    }
                }).showDialog()

        } else {
            requestPermission(loginBody)
        }
    }

    /**
     * Whether or not the permission is granted, exactly one login request is sent. When reading
     * the device id throws, the finally block still sends it, with deviceId keeping its previous
     * value.
     */
    private fun requestPermission(loginBody: LoginBody) {
        mRxPermissions.request(Manifest.permission.READ_PHONE_STATE)
            .subscribe { granted ->
                if (granted) {
                    try {
                        //获取设备ID
                        deviceId = DeviceUtils.getUniqueDeviceId()
                    } catch (e: Exception) {
                        LogUtils.showLogE(e.message ?: "")
                    } finally {
                        viewModel.requestLogin(
                            LoginBody(loginBody.mobile, loginBody.code, oaid, deviceId)
                        )
                    }
                } else {
                    viewModel.requestLogin(
                        LoginBody(loginBody.mobile, loginBody.code, oaid, deviceId)
                    )
                }

            }
    }

    /**
     * Null until the permission flow reads it; sent as is in every LoginBody built with four
     * arguments.
     */
    var deviceId: String? = null
    /**
     * Filled asynchronously by the OAID listener set up in initData.
     */
    var oaid = ""

    /**
     * Ignores the current mode: phone "138", empty code and password "x" enables the button.
     * Format and length rules are enforced only when the button is clicked.
     */
    private fun checkLoginBtnStatus() {
        val phone = binding.etPhone.text.toString()
        val code = binding.etVerifyCode.text.toString()
        val pwd = binding.etPwd.text.toString()
        binding.btnLogin.isEnabled = !phone.isEmpty() && (!code.isEmpty() || !pwd.isEmpty())
    }

    //生成带协议点击链接的文本
    private fun generateAgreementSp(tv: TextView, text: String): SpannableString {
        // For each of the three bracketed titles it finds every occurrence and covers it with a
        // touchable span that opens WebViewActivity with the matching title extra. Six is the
        // title length including both brackets, so in "阅读《用户协议》和《隐私政策》" the first span covers 2 to
        // 8 and the second 9 to 15.
        val sp = SpannableString(text)
        var startPos = 0//设置计算的角标，为了循环查找的下次开始位置
        var location =
            text.indexOf("《用户协议》", startPos)//循环查找字符中相同的字段，找出起始位置开始。
        while (location > -1) {
            sp.setSpan(
                object : QMUITouchableSpan(
                    tv,
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    override fun onSpanClick(widget: View) {
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("title", "agreement")
                        startActivity(intent)
                    }
                },
                location,//起始位置就是循环查询到的字段的起始角标
                location + 6,//结束位置就是start+关键词的长度，
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,//包前不包后
            )

            startPos = location + 6//设置下次开始查找的位置
            location = text.indexOf("《用户协议》", startPos)//没有找到就会返回-1，会跳出循环
        }
        // Each title is searched from the start of the text on its own, so the order of titles in
        // the text does not matter.
        startPos = 0
        location = text.indexOf("《隐私政策》", startPos)
        while (location > -1) {
            sp.setSpan(
                object : QMUITouchableSpan(
                    tv,
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    override fun onSpanClick(widget: View) {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("title", "privacy")
                        startActivity(intent)
                    }
                },
                location,//起始位置就是循环查询到的字段的起始角标
                location + 6,//结束位置就是start+关键词的长度，
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,//包前不包后
            )

            startPos = location + 6
            location = text.indexOf("《隐私政策》", startPos)
        }

        startPos = 0
        location = text.indexOf("《免责声明》", startPos)
        while (location > -1) {
            sp.setSpan(
                object : QMUITouchableSpan(
                    tv,
                    R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color,
                    R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color
                ) {
                    override fun onSpanClick(widget: View) {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("title", "relief")
                        startActivity(intent)
                    }
                },
                location,//起始位置就是循环查询到的字段的起始角标
                location + 6,//结束位置就是start+关键词的长度，
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,//包前不包后
            )
            startPos = location + 6
            location = text.indexOf("《免责声明》", startPos)
        }
        return sp
    }

    /**
     * 初始化计时器
     */
    private fun initTimeCount() {
        // Example: counts 1 and 2 use LoginTimeCount.MILL_IS_IN_FUTURE, and from the third
        // successful request on the countdown is 180000 ms (three minutes); the count is raised
        // after the choice is made.
        val delay =
            if (getCodeCount < 3) LoginTimeCount.MILL_IS_IN_FUTURE else 180000L
        getCodeCount++
        timeCount = LoginTimeCount(
            delay,
            LoginTimeCount.COUNT_DOWN_INTERVAL,
            binding.tvGetCode
        )
        timeCount?.start()
    }

    override fun onDestroyView() {
        // Drops the lambda that captures this fragment, so an OAID result arriving after the view
        // is gone does not write into it.
        OaidCallback.listener = null
        super.onDestroyView()

    }

    companion object {
        /**
         * Both flags default to false and are copied onto the new instance before it is returned.
         */
        fun newInstance(firstLogin: Boolean = false, logout: Boolean = false): LoginFragment {
            val fragment = LoginFragment()
            fragment.firstLogin = firstLogin
            fragment.logout = logout
            return fragment
        }
    }

}
