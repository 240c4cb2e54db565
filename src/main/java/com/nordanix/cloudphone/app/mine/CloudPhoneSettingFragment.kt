/*
 * Shows the cloud phone settings as a set of switches. The input mode and shake switches are kept
 * only on the device through SPUtils and are written on every toggle. The microphone, camera,
 * sound and full switches mirror the user info fetched from the server. When that info arrives,
 * the switches are set, the loading view is hidden and the content is shown. Their listeners are
 * attached afterwards, and each change sends an update carrying only that one field.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.UpdateUserBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.databinding.FragmentCloudPhoneSettingBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * <pre>
 *     des     : 云手机设置界面
 * </pre>
 */
@AndroidEntryPoint
class CloudPhoneSettingFragment :
    BaseNewFragment<MineViewModel, FragmentCloudPhoneSettingBinding>() {

    companion object {
        /**
         * 获取当前 Fragment 实例
         * @return 当前 Fragment 实例
         */
        fun newInstance(): CloudPhoneSettingFragment {
            val fragment = CloudPhoneSettingFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cloud_phone_setting

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "云手机设置"

        // A missing stored value reads as false, so the switch starts off.
        binding.btnInputMode.isChecked = SPUtils.getInstance().getBoolean("SP_USE_PHONE_INPUT", false)
        binding.btnInputMode.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("SP_USE_PHONE_INPUT", isChecked)
        }

        binding.btnShake.isChecked = SPUtils.getInstance().getBoolean("SP_OPEN_SHAKE", false)
        binding.btnShake.setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance().put("SP_OPEN_SHAKE", isChecked)
        }

        // 拉取用户信息
        viewModel.requestGetUserInfo()
        viewModel.liveDataUserInfo.observe(this) {
            // Only the exact string "1" turns a switch on; any other value leaves it off.
            binding.btnMIC.isChecked = it.isMic == "1"
            binding.btnCamera.isChecked = it.isCamera == "1"
            binding.btnSound.isChecked = it.isVoice == "1"
            binding.btnFull.isChecked = it.isFull == "1"
            // Because the listeners are attached only after these states are set, filling the
            // switches from server data does not send update requests back.
            Handler(Looper.getMainLooper()).postDelayed({ initCheckListener() }, 500)
            binding.llLoading.visibility = View.GONE
            binding.llContent.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化监听器
     */
    private fun initCheckListener() {
        // Each body sets a single field to "1" or "0" and leaves the other fields at their
        // UpdateUserBody defaults.
        binding.btnMIC.setOnCheckedChangeListener { _, isChecked ->
            val body = UpdateUserBody(isMic = if (isChecked) "1" else "0")
            viewModel.requestUpdateUserInfo(body)
        }
        binding.btnCamera.setOnCheckedChangeListener { _, isChecked ->
            val body = UpdateUserBody(isCamera = if (isChecked) "1" else "0")
            viewModel.requestUpdateUserInfo(body)
        }
        binding.btnSound.setOnCheckedChangeListener { _, isChecked ->
            val body = UpdateUserBody(isVoice = if (isChecked) "1" else "0")
            viewModel.requestUpdateUserInfo(body)
        }
        binding.btnFull.setOnCheckedChangeListener { _, isChecked ->
            val body = UpdateUserBody(isFull = if (isChecked) "1" else "0")
            viewModel.requestUpdateUserInfo(body)
        }
    }


}
