/*
 * Attaches a phone number to the account given by loginId, unionId and loginType: it requests an
 * SMS code, collects phone and code, and submits a BindUserBody through LoginViewModel. A bind
 * passes the click-handler checks, then checkPermission decides whether to show a consent dialog,
 * then requestPermission optionally reads a device id before requestBindUser is called. The OAID
 * arrives asynchronously through the OaidCallback singleton and is copied into oAid, so a bind
 * sent before it arrives carries an empty oaid. Two LiveData observers react to results: one
 * starts the resend countdown, the other stores the login platform and navigates.
 */
package com.nordanix.cloudphone.app.login

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.commonsdk.UMConfigure
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BindUserBody
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.LoginViewModel
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.LoginTimeCount
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.databinding.FragmentBindMobileBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BindMobileFragment :
    BaseNewFragment<LoginViewModel, FragmentBindMobileBinding>() {

    companion object {
        /**
         * The only shown way to supply the three arguments that the lazy properties read; a
         * fragment created without them throws on first access.
         */
        fun newInstance(loginId: Int, unionId: String, loginType: Int): BindMobileFragment {
            val bindMobileFragment = BindMobileFragment()
            bindMobileFragment.arguments = bundleOf("loginId" to loginId, "unionId" to unionId, "loginType" to loginType)
            return bindMobileFragment
        }
    }

    /**
     * Stays null until a READ_PHONE_STATE grant lets requestPermission read it, and keeps that
     * value across later bind attempts.
     */
    private var deviceId: String? = null

    private var timeCount: LoginTimeCount? = null

    /**
     * initTimeCount reads this to pick the countdown length and bumps it after each successful
     * code request.
     */
    private var getCodeCount: Int = 1

    private val loginId by lazy { requireArguments().getInt("loginId") }

    /**
     * Non-null asserted, so a missing "unionId" argument throws on first access.
     */
    private val unionId by lazy { requireArguments().getString("unionId")!! }

    private val loginType by lazy { requireArguments().getInt("loginType") }

    private val mRxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    override fun getLayoutId(): Int = R.layout.fragment_bind_mobile

    private var oAid = ""

    override fun initData(savedInstanceState: Bundle?) {
        // OaidCallback is a process-wide object, so this replaces any listener set earlier;
        // onDestroyView clears it again.
        OaidCallback.listener = {
            oAid = it
        }
        UMConfigure.getOaid(requireContext(), OaidCallback)
        // Checks run in order (phone present, phone format, code present) and stop at the first
        // failure with a toast; only then does the bind go through the permission path.
        ClickUtils.applyGlobalDebouncing(binding.btnBind) {
            if (binding.etPhone.text.isNullOrEmpty()) {
                Utils.showToast("请输入手机号！")
                return@applyGlobalDebouncing
            }
            if (!Utils.matchesPhone(binding.etPhone.text.toString())) {
                Utils.showToast("手机号错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            if (binding.etVerifyCode.text.isNullOrEmpty()) {
                Utils.showToast("请输入验证码！")
                return@applyGlobalDebouncing
            }
            // oaid is whatever has arrived so far, the empty string if the SDK has not answered
            // yet.
            checkPermission(
                BindUserBody(
                    loginId,
                    unionId,
                    binding.etPhone.text.toString().toLong(),
                    binding.etVerifyCode.text.toString(),
                    loginType,
                    oaid = oAid
                )
            )

        }
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            if (binding.etPhone.text.isNullOrEmpty()) {
                Utils.showToast("请输入手机号！")
                return@applyGlobalDebouncing
            }
            if (!Utils.matchesPhone(binding.etPhone.text.toString())) {
                Utils.showToast("手机号错误，请重新输入！")
                return@applyGlobalDebouncing
            }
            // Sends the code request with the "bind" value; the countdown starts only when
            // liveDataGetCode later reports true.
            viewModel.requestVerifyCode(
                GetVerifyCodeBody(binding.etPhone.text.toString(), "bind")
            )
        }
        viewModel.liveDataGetCode.observe(this) {
            // Re-enabled for any result, but the countdown, which takes over tvGetCode, starts
            // only on a true value.
            binding.tvGetCode.isEnabled = true
            if (it == true) {
                initTimeCount()
            }
        }
        binding.ivClear.setOnClickListener {
            binding.etPhone.setText("")
        }

        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the phone field has text.
                binding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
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

        viewModel.liveDataBindUser.observe(this) {
            // loginType 1 stores platform 3 and any other type stores 2, e.g. loginType 2 stores
            // 2.
            val loginPlatform = when (loginType) {
                1 -> 3
                else -> 2
            }
            SPUtils.getInstance().put(
                "SP_LOGIN_PLATFORM", loginPlatform
            )
            Utils.showToast("绑定手机号成功")
            // Only an explicit isRegister of 0 opens the set-password screen; null or any other
            // value goes straight to MainActivity.
            if (it.isRegister != null && it.isRegister == 0) {
                openActivity(requestContext(), "FRAGMENT_SET_PASSWORD", anim = true)
            } else {
                simpleJump(MainActivity::class.java)
            }
        }
    }

    /**
     * Without READ_PHONE_STATE it asks for consent first: choice 0 goes on to the system request,
     * and any other choice binds with no device id. With the permission already held it still goes
     * through requestPermission, which RxPermissions answers at once as granted, so the device id
     * is read.
     */
    private fun checkPermission(bindUserBody: BindUserBody) {
        val hasPermission = ContextCompat.checkSelfPermission(
            requestContext(),
            Manifest.permission.READ_PHONE_STATE
        )
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            CommonCenterDialog.newInstance(requestContext(), "提示", false,
                "获取设备识别码是为了提高更好的账号安全登录体验，是否确认授权？",
                object : CommonCallBack {
                    override fun checkCallback(check: Int) {
                        if (check == 0) {
                            requestPermission(bindUserBody)
                        } else {
                            viewModel.requestBindUser(bindUserBody)
                        }
                    }

                }).showDialog()
        } else {
            requestPermission(bindUserBody)
        }
    }

    private fun requestPermission(bindUserBody: BindUserBody) {
        // The finally block makes requestBindUser run for each emission, whether permission was
        // granted, denied, or reading the id threw; imei stays null unless some grant has
        // succeeded.
        mRxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe { granted ->
            try {
                if (granted) {
                    try {
                        deviceId = DeviceUtils.getUniqueDeviceId()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                bindUserBody.imei = deviceId
                viewModel.requestBindUser(bindUserBody)
            }
        }
    }

    /**
     * Only checks that both fields are non-empty; format checks stay in the click handler.
     */
    private fun checkLoginBtnStatus() {
        val phoneStr = binding.etPhone.text.toString()
        val verifyCodeStr = binding.etVerifyCode.text.toString()
        binding.btnBind.isEnabled = !StringUtils.isEmpty(phoneStr) && !StringUtils.isEmpty(
            verifyCodeStr
        )
    }

    private fun initTimeCount() {
        // From the third request on, the countdown is fixed at three minutes
        val mills =
            if (getCodeCount < 3) LoginTimeCount.MILL_IS_IN_FUTURE else 180000L
        // The counter advances after the choice: counts 1 and 2 use MILL_IS_IN_FUTURE, and from
        // count 3 on the count picks 180000 ms.
        getCodeCount += 1
        // Each call builds a new LoginTimeCount for tvGetCode and overwrites the stored reference.
        timeCount = LoginTimeCount(mills, LoginTimeCount.COUNT_DOWN_INTERVAL, binding.tvGetCode)
        timeCount?.start()
    }

    override fun onDestroyView() {
        // Detaching the listener here keeps a late OAID from reaching this fragment once its view
        // is gone.
        OaidCallback.listener = null
        super.onDestroyView()
    }
}
