/*
 * Shows the outcome of a cloud phone transfer from two arguments: the IDs that failed and the
 * total count attempted. initData picks the title text and result icon, and when IDs failed it
 * shows the failure panel listing them. The copy button and the customer service path both put the
 * failed IDs on the clipboard, and isCopy makes the customer service path skip the copy once it is
 * done. Customer service waits for a config value from MineViewModel before opening.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentTransferResultBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TransferResultFragment  : BaseNewFragment<MineViewModel, FragmentTransferResultBinding>() {

    private var isCopy = false
    private val transferCount by lazy { requireArguments().getInt("transferCount") }
    /**
     * Requires the list argument from newInstance; a missing list throws at first access.
     */
    private val instanceCodes by lazy { requireArguments().getIntegerArrayList("instanceCodes")!! }

    override fun getLayoutId(): Int = R.layout.fragment_transfer_result

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "转移结果"

        CloudPhoneUtils.changeAlpha(binding.btnCopy,binding.btnContactCS, binding.btnFinish)
        // The if-expression yields the icon resource and sets the result texts as a side effect.
        binding.ivResult.setImageResource(
            if (instanceCodes.isEmpty()) {
                binding.tvResult.text  = "转移成功"
                R.mipmap.icon_pay_success
            } else {
                binding.llFail.visibility = View.VISIBLE
                binding.errTip.text  = "部分云手机转移失败：${instanceCodes.joinToString(",")}"

                // Fewer failures than attempts counts as partial success: with transferCount 5 and
                // 2 failed IDs the screen reads 转移成功 with the failure panel shown; with 5 of 5
                // failed it reads 转移失败.
                if (instanceCodes.size != transferCount){
                    binding.tvResult.text  = "转移成功"
                    R.mipmap.icon_pay_success
                }else{
                    binding.tvResult.text  = "转移失败"
                    R.mipmap.icon_pay_fail
                }
            }
        )

        ClickUtils.applyGlobalDebouncing(binding.btnCopy) {
            ClipboardUtils.copyText(instanceCodes.joinToString(","))
            isCopy = true
            Utils.showToast("已将失败云手机ID复制到您的剪切板中")
        }
        ClickUtils.applyGlobalDebouncing(binding.btnContactCS) {
            // The answer arrives through liveDataSysConfigValue below, which opens customer
            // service.
            viewModel.requestSysConfigValue("wx_kf_url")
        }
        // Closes the whole hosting activity, not only this fragment.
        ClickUtils.applyGlobalDebouncing(binding.btnFinish) { requireActivity().finish() }
        viewModel.liveDataSysConfigValue.observe(this){
            // Copy the failed IDs before opening customer service, if not copied yet
            if (!isCopy){
                ClipboardUtils.copyText(instanceCodes.joinToString(","))
                isCopy = true
                Utils.showToast("已将失败云手机ID复制到您的剪切板中")
            }

            // A null or empty value falls back to the call without a value.
            if (it.isNullOrEmpty()){
                CloudPhoneUtils.openWechatKF(requestContext())
            }else{
                CloudPhoneUtils.openWechatKF(requestContext(),it)
            }
        }

    }

    companion object {
        fun newInstance(data :ArrayList<Int>,transferCount:Int) =
            TransferResultFragment().apply {
                arguments = bundleOf("instanceCodes" to data, "transferCount" to transferCount)
            }
    }
}
