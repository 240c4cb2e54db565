/*
 * Builds the "mine" profile screen. initData wires debounced click handlers that open other
 * screens by route string, show dialogs, or ask the view model for config values, and it registers
 * observers that act on the view model's results. The QQ group key arrives asynchronously through
 * liveDataQQGroupKey and is cached in key, which joinQQGroup reads. onStart fills the phone, ID
 * and avatar from SPUtils when a login token is stored. onFragmentResume reloads only the avatar,
 * and both methods refresh the unread-message count that drives the red dot.
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentMineBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

/**
 * @des 我的
 */
@AndroidEntryPoint
class MineFragment : BaseNewFragment<MineViewModel, FragmentMineBinding>() {

    /**
     * Cached QQ group key. It stays empty until liveDataQQGroupKey delivers a value, and a null
     * delivery resets it to empty.
     */
    private var key = ""

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initData(savedInstanceState: Bundle?) {
        // Posted so the top bar's layout params exist before its top margin is set to the status
        // bar height.
        binding.top.post {
            val params = binding.top.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = Utils.getStatusBarSize(requireActivity())
            binding.top.layoutParams = params
        }
        binding.tvTip.text = Html.fromHtml(getString(R.string.string_qq_group_tip))
        ClickUtils.applyGlobalDebouncing(binding.tvAppSetting) {
            // 跳转设置
            openActivity(requestContext(), "FRAGMENT_APP_SETTING")
        }
        ClickUtils.applyGlobalDebouncing(binding.llAccount) {
            // 账户信息
            openActivity(requestContext(), "FRAGMENT_USER_INFO")
        }
        // Only requests the config value; customer service is actually opened by the
        // liveDataSysConfigValue observer below.
        ClickUtils.applyGlobalDebouncing(binding.clCS) {
            // 联系客服
            viewModel.requestSysConfigValue("wx_kf_url")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvID) {
            //复制文本
            val userId = SPUtils.getInstance().getInt("SP_USER_ID")
            ClipboardUtils.copyText(userId.toString())
            Utils.showToast("复制成功")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvSetting) {
            // 云机设置
            openActivity(requestContext(), "FRAGMENT_CLOUD_PHONE_SETTING")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvOrderRecord) {
            // 订单明细
            openActivity(requestContext(), "FRAGMENT_ORDER_RECORD")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvActivation) {
            // 激活码
            val builder = DialogUtils.showChooseWayDialog(requestContext()) {
                if (it == 0) {
                    openActivity(requestContext(), "FRAGMENT_ACTIVATION_CODE_MAIN")
                } else {
                    val intent = Intent(requestContext(), CommonSupportActivity::class.java)
                    intent.putExtra("EXTRA_FRAGMENT", "FRAGMENT_ACTIVATION_CODE_MAIN")
                    intent.putExtra("isRenew", true)
                    startActivity(intent)
                }
            }
            builder.showDialog()
        }
        ClickUtils.applyGlobalDebouncing(binding.tvEmPower) {
            // 授权
            openActivity(requestContext(), "FRAGMENT_AUTHORIZATION")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvTransfer) {
            // 转移
            openActivity(requestContext(), "FRAGMENT_TRANSFER")
        }
        ClickUtils.applyGlobalDebouncing(binding.tvProxy) {
            //代理
            openActivity(requestContext(), "FRAGMENT_IP_PROXY")
        }
        ClickUtils.applyGlobalDebouncing(binding.ivMessage) {
            // 消息中心
            openActivity(requestContext(), "FRAGMENT_MESSAGE_CENTER")
        }
        ClickUtils.applyGlobalDebouncing(binding.qflOpenQQ) {
            // 加入QQ群
            joinQQGroup()
        }

        ClickUtils.applyGlobalDebouncing(binding.tvRedeem) {
            // 兑换
            DialogUtils.showRedeemDeviceDialog(requireActivity()) {
                // The entered code goes to the view model, and the outcome comes back through
                // liveDataResult.
                viewModel.requestApplyRedemptionCode(it)
            }.showDialog()
        }

        // Requested up front so key is usually filled before the QQ group row is tapped.
        viewModel.requestQQGroupKey("qq_group_num")
        viewModel.liveDataSysConfigValue.observe(this) {
            // A null or empty config value falls back to the overload that takes no URL.
            if (it.isNullOrEmpty()) {
                CloudPhoneUtils.openWechatKF(requestContext())
            } else {
                CloudPhoneUtils.openWechatKF(requestContext(), it)
            }
        }

        viewModel.liveDataResult.observe(this) {
            // Compared with true, so null and false do nothing. On success, a REFRESH_ALL event is
            // posted for other EventBus subscribers.
            if(it == true) {
                Utils.showToast("兑换成功")
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL", true))
            }
        }

        // The dot shows only when the unread count is above zero.
        viewModel.liveDataUnreadMessage.observe(this) {
            // 消息
            binding.viewDot.isVisible = it > 0
        }

        viewModel.liveDataQQGroupKey.observe(this) {
            key = it ?: ""
        }
    }

    override fun onStart() {
        super.onStart()

        viewModel.requestUnReadMessage()

        // Profile views are filled only when a login token is stored; otherwise they keep whatever
        // they already show.
        val userToken = SPUtils.getInstance().getString("SP_LOGIN_TOKEN")
        if (!userToken.isNullOrEmpty()) {
            val userId = SPUtils.getInstance().getInt("SP_USER_ID")
            val userAvatar = SPUtils.getInstance().getString("SP_USER_AVATAR")
            val userPhone = SPUtils.getInstance().getString("SP_USER_PHONE")
            binding.tvPhone.text = hidePhone(userPhone!!)
            // The current drawable serves as both placeholder and error image, so a failed or
            // empty load leaves the existing picture in place. skipMemoryCache stops the image
            // from being served from Glide's memory cache.
            Glide.with(this).load(if (userAvatar.isNullOrEmpty()) "" else userAvatar)
                .skipMemoryCache(true)
                .placeholder(binding.ivAvatar.drawable)
                .error(binding.ivAvatar.drawable)
                .into(binding.ivAvatar)
            binding.tvID.text = "ID：$userId"
        }
    }

    override fun onFragmentResume() {
        val userAvatar = SPUtils.getInstance().getString("SP_USER_AVATAR")
        // Same avatar load as in onStart, but with no token check. The unread count is also
        // re-requested here on each resume.
        Glide.with(this).load(if (userAvatar.isNullOrEmpty()) "" else userAvatar)
            .skipMemoryCache(true)
            .placeholder(binding.ivAvatar.drawable)
            .error(binding.ivAvatar.drawable)
            .into(binding.ivAvatar)
        viewModel.requestUnReadMessage()
    }

    /**
     * Returns true only when an activity for the QQ URI was started.
     */
    private fun joinQQGroup(): Boolean {
        // Without a key, it shows a toast and re-requests the key. The user has to tap again once
        // the observer has stored it.
        if (key.isEmpty()) {
            Utils.showToast("未获取到QQ群信息，请稍候重试！")
            viewModel.requestQQGroupKey("qq_group_num")
            return false
        }
        val intent = Intent()
        // key is appended as the final parameter value of the already URL-encoded string.
        intent.setData(
            Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key
            )
        )
        // startActivity throws when no app handles the URI, and that case is reported as QQ not
        // being installed.
        return try {
            startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            Utils.showToast("您的手机尚未安装QQ")
            false
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 onward, masking indexes 3 to 6.
     * For example, 13812345678 becomes 138****5678.
     */
    private fun hidePhone(phoneNumber: String): String {
        // 截取 138****1234 格式
        return "${phoneNumber.substring(0, 3)}****${phoneNumber.substring(7)}"
    }

    companion object {
        fun newInstance() = MineFragment()
    }

}
