/*
 * Lets the user move selected cloud phones to another account, identified by the receiver's phone
 * number. The device chooser's result arrives in onActivityResult under request code 200 and fills
 * the parallel name and id lists. The radio group switches verification between payment password
 * and SMS code. The submit handler validates the input in order, then calls requestDeviceTransfer.
 * The LiveData observers registered in initData drive the countdown, the password-entry visibility
 * and the switch to TransferResultFragment. onStart re-queries password existence until hasPwd
 * becomes true.
 */
package com.nordanix.cloudphone.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.GetVerifyCodeBody
import com.nordanix.cloudphone.app.mvvm.data.TransferBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.BaseNewFragment
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.count.GetCodeTimeCount
import com.nordanix.cloudphone.common.widget.popup.CheckedDevicePopupView
import com.nordanix.cloudphone.databinding.FragmentTransferBinding
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class CloudPhoneTransferFragment :
    BaseNewFragment<MineViewModel, FragmentTransferBinding>() {

    /**
     * Holds the most recent countdown started by initTimeCount; each new code request replaces it.
     */
    private var timeCount: GetCodeTimeCount? = null
    /**
     * Starts at 1 and is incremented by each successful code request; initTimeCount uses it to
     * pick the countdown length.
     */
    private var getCodeCount = 1
    /**
     * True while the password option is selected; submit checks only the matching field and sends
     * type 1 for password or 2 for SMS.
     */
    private var usePwd = true
    private var namePopup: CheckedDevicePopupView? = null
    /**
     * Filled together with chooseIds from the chooser result, so index i of both lists describes
     * the same device; names are only displayed, ids are sent.
     */
    private val chooseDevices: ArrayList<String> = arrayListOf()
    private var chooseIds = arrayListOf<Int>()
    private var showPassword = false
    /**
     * Agreement checkbox state, flipped by tapping llTip; submit is refused while it is false.
     */
    private var check = false
    /**
     * Only ever set to true, by the password-check observer; once true, onStart stops re-querying.
     */
    private var hasPwd = false

    companion object {
        fun newInstance(): CloudPhoneTransferFragment {
            return CloudPhoneTransferFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_transfer
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "云手机转移"
        CloudPhoneUtils.changeAlpha(binding.btnSubmit)

        // Lets the touchable agreement span built by generateAgreementSp receive clicks inside the
        // hint text.
        binding.qtvTip.setMovementMethodDefault()
        binding.qtvTip.text = generateAgreementSp(
            binding.qtvTip,
            getString(R.string.device_transfer_hint_desc)
        )

        //选择云手机
        ClickUtils.applyGlobalDebouncing(binding.llDevice) {
            val intent = Intent(context, CommonSupportActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_CHOOSE_INSTANCE")
            intent.putExtra("type", 1)
            // Request code 200 is the value onActivityResult matches to read back the selected
            // names and ids.
            startActivityForResult(intent, 200)
        }
        //添加支付密码
        ClickUtils.applyGlobalDebouncing(binding.flAddPwd) {
            val intent = Intent(requestContext(), CommonSupportActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_SET_PASSWORD")
            intent.putExtra(
                "isUpdate",
                true
            )
            startActivity(intent)
        }

        //获取验证码
        ClickUtils.applyGlobalDebouncing(binding.tvGetCode) {
            val phone = SPUtils.getInstance().getString("SP_USER_PHONE")
            // A true value on liveDataGetCode starts the resend countdown on tvGetCode.
            viewModel.requestVerifyCode(GetVerifyCodeBody(phone, "equipmentTransfer"))
        }

        //协议选项
        binding.llTip.setOnClickListener {
            // Picks the icon from the old value before flipping it, so an unchecked box shows the
            // checked icon and then becomes true.
            binding.ivCheck.setImageResource(if (check) R.mipmap.icon_renew_device_uncheck else R.mipmap.icon_renew_device_check)
            check = !check
        }

        //验证方式选择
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
        //密码可见
        ClickUtils.applyGlobalDebouncing(binding.ivShowPwd) {
            // Mask when currently shown, reveal when hidden; the flag flips after the icon and
            // method are set.
            if (showPassword) {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_hide_password)
                binding.etPwd.transformationMethod = PasswordTransformationMethod.getInstance()

            } else {
                binding.ivShowPwd.setImageResource(R.mipmap.icon_show_password)
                binding.etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            if (binding.etPwd.text.isNotEmpty()) {
                // Changing the transformation method can move the caret, so it is put back at the
                // end of the existing text.
                binding.etPwd.setSelection(binding.etPwd.text.length)
            }
            showPassword = !showPassword
        }
        //查看更多已选择的云手机
        ClickUtils.applyGlobalDebouncing(binding.tvMore) {
            // namePopup is assigned later in this same initData call, before any click can arrive,
            // so it is non-null here; tvMore is only visible when more than one device is chosen.
            namePopup!!.setData(chooseDevices)
            XPopup.Builder(requestContext())
                .atView(binding.viewLine)
                .isViewMode(true)
                .hasShadowBg(false)
                .isCenterHorizontal(true)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(namePopup)
                .show()
        }
        //提交转移
        ClickUtils.applyGlobalDebouncing(binding.btnSubmit) {
            // Checks run in order and the first failure shows a toast and stops. For example,
            // valid matching numbers equal to the stored own phone stop at the self-transfer
            // check.
            if (chooseDevices.isEmpty()) {
                Utils.showToast("请选择云手机")
                return@applyGlobalDebouncing
            }
            if (binding.etAccount.text.isNullOrEmpty()) {
                Utils.showToast("请输入接收方手机号")
                return@applyGlobalDebouncing
            }
            if (binding.etAccountAgain.text.isNullOrEmpty()) {
                Utils.showToast("请再次输入接收方手机号")
                return@applyGlobalDebouncing
            }
            val phone = binding.etAccount.text.toString()
            val rePhone = binding.etAccountAgain.text.toString()
            if (!(Utils.matchesPhone(phone) && Utils.matchesPhone(rePhone))) {
                Utils.showToast("手机号格式错误，请检查后重新输入！")
                return@applyGlobalDebouncing
            }
            if (rePhone != phone) {
                Utils.showToast("两次输入的手机号码不一致，请检查后重新输入！")
                return@applyGlobalDebouncing
            }
            val selfPhone = SPUtils.getInstance().getString("SP_USER_PHONE")
            if (phone == selfPhone) {
                Utils.showToast("无法转移给自己！")
                return@applyGlobalDebouncing
            }
            if (usePwd) {
                // The password path also requires an existing payment password; without one, the
                // user must set it or switch to SMS.
                if (!hasPwd) {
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

            if (!check) {
                Utils.showToast("请阅读并同意转移协议")
                return@applyGlobalDebouncing
            }
            val account = binding.etAccount.text.toString()
            // Exactly one of code and pwd is non-null, matching the type sent.
            val type = if (usePwd) 1 else 2
            val code = if (usePwd) null else binding.etCode.text.toString()
            val pwd = if (usePwd) binding.etPwd.text.toString() else null
            // Sets the loading message before the request is sent.
            setLoadingText("正在转移云手机，请勿关闭弹窗")
            viewModel.requestDeviceTransfer(TransferBody(account, type, chooseIds, pwd, code))
        }

        namePopup = CheckedDevicePopupView(requestContext(), arrayListOf())

        viewModel.liveDataGetCode.observe(this) {
            if (it == true) {
                initTimeCount()
            }
        }
        viewModel.liveDataTransfer.observe(this) {
            // REFRESH_ALL is posted before navigating so other screens can reload their device
            // lists.
            EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
            // After 200 ms the screen is replaced by the result fragment, which gets the returned
            // list (empty if null) and the number of ids requested.
            Handler().postDelayed({
                replaceFragment(
                    TransferResultFragment.newInstance(
                        it ?: arrayListOf(), chooseIds.size
                    )
                )
            }, 200L)
        }

        viewModel.liveDataCheckPassword.observe(this) {
            // Null and false both count as "no password": the add-password entry is shown and the
            // password field hidden.
            if (it == null || it == false) {
                binding.flAddPwd.visibility = View.VISIBLE
                binding.flPwd.visibility = View.GONE
            } else {
                binding.flAddPwd.visibility = View.GONE
                binding.flPwd.visibility = View.VISIBLE
                hasPwd = true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when returning from the set-password screen, so a password set there
        // is detected on return.
        if (!hasPwd) {
            viewModel.requestCheckHasPassword()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // A new selection replaces the previous one instead of adding to it.
            chooseDevices.clear()
            chooseIds.clear()
            chooseDevices.addAll(data?.getStringArrayListExtra("names") ?: arrayListOf())
            chooseIds.addAll(data?.getIntegerArrayListExtra("ids") ?: arrayListOf())
            binding.tvDeviceName.text =
                Html.fromHtml(String.format(getString(R.string.string_format_choose_device), chooseDevices.size))
            // Only the first name is shown inline; tvMore appears for two or more devices and
            // opens the full list.
            binding.tvDevice1.text = chooseDevices[0]
            binding.tvMore.isVisible = chooseDevices.size > 1
            binding.llChoose.visibility = View.VISIBLE
        }
    }

    // The first two code requests use the default countdown, later ones a longer one
    private fun initTimeCount() {
        // getCodeCount starts at 1, so the first and second requests (1 and 2) use
        // MILL_IS_IN_FUTURE. The third and every later request use 180000 ms, which is three
        // minutes.
        val time = if (getCodeCount < 3) {
            GetCodeTimeCount.MILL_IS_IN_FUTURE
        } else {
            180000L
        }
        getCodeCount++
        val getCodeTime = GetCodeTimeCount(
            time, GetCodeTimeCount.COUNT_DOWN_INTERVAL, binding.tvGetCode
        )
        this.timeCount = getCodeTime
        getCodeTime.start()
    }

    /**
     * Scans hint for every occurrence of the agreement title and makes each one a touchable span
     * that opens WebViewActivity with title "transfer".
     */
    private fun generateAgreementSp(tv: TextView, hint: String): SpannableString {
        val stringBuilder = SpannableString(hint)
        // The literal must match the text in the string resource exactly, or no span is attached.
        val gd = "《示例云手机转移协议》"
        var index = 0

        // flag is the start of the next search; after a match it becomes index plus the title
        // length, so the search resumes past that match.
        var flag = index
        // The loop ends when indexOf returns -1. If the title never occurs, the first pass ends it
        // and the text is returned without spans.
        while (index > -1) {
            index = hint.indexOf(gd, flag)
            if (index > -1) {
                flag = gd.length + index

                stringBuilder.setSpan(
                    object : QMUITouchableSpan(
                        tv,
                        R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color
                    ) {
                        override fun onSpanClick(widget: View) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    WebViewActivity::class.java
                                ).putExtra("title", "transfer")
                            )
                        }
                    },
                    index,
                    flag,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }
        }
        // The span covers index to flag, with the end excluded, so it spans exactly the title.
        return stringBuilder
    }
}
