/*
 * Shows the outcome of applying activation codes: a success and failure count, a list of every
 * code's result, and a button that copies the failed codes. The result arrives through the
 * fragment arguments set by newInstance and is read lazily in initData. When any code succeeded, a
 * loading row stays visible for one second per success and then a REFRESH_ALL event is posted on
 * EventBus.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ActivationResult
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.UseActivationCode
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentActivationResultBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import androidx.recyclerview.widget.LinearLayoutManager

@AndroidEntryPoint
class ActivationResultFragment : BaseNewFragment<MineViewModel, FragmentActivationResultBinding>() {

    companion object {
        /**
         * 是否是续费订单
         */
        fun newInstance(
            data: ActivationResult,
            isRenew: Boolean = false
        ): ActivationResultFragment {
            val fragment = ActivationResultFragment()
            // The keys "result" and "isRenew" must match the ones read by the lazy properties
            // below. The result goes in as a Serializable.
            fragment.arguments = bundleOf("result" to data, "isRenew" to isRenew)
            return fragment
        }
    }

    private val isRenew by lazy { requireArguments().getBoolean("isRenew") }
    /**
     * This throws if the fragment was created without the "result" argument or with a value of
     * another type.
     */
    private val result by lazy { requireArguments().getSerializable("result") as ActivationResult }
    private val results = ArrayList<UseActivationCode>()
    /**
     * The adapter keeps a reference to the results list. Rows appear only after initData fills
     * that list and calls notifyDataSetChanged.
     */
    private val adapter = ActivationResultAdapter(results)

    override fun getLayoutId(): Int {
        return R.layout.fragment_activation_result
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener {
            back()
        }

        binding.title.tvTitle.text = "激活结果"

        CloudPhoneUtils.changeAlpha(binding.btnCopy)

        // 激活结果
        binding.tvResult.text = String.format(
            getString(R.string.activation_result),
            result.successNum,
            result.failNum
        )

        if (result.successNum > 0) {
            // The time estimate is added only above five successes. With 3 successes the text has
            // no estimate; with 8 it reads about 8 seconds.
            binding.tvLoading.text = "激活码激活云手机中${if (result.successNum > 5) "（大约需要${result.successNum}秒" else ""}"
            binding.llLoading.visibility = View.VISIBLE
            // The delay grows with the success count: 3 successes wait 3000 ms before the refresh
            // event fires and the loading row is hidden.
            Handler().postDelayed(Runnable {
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
                binding.llLoading.visibility = View.GONE
            }, result.successNum * 1000L)
        } else {
            binding.llLoading.visibility = View.GONE
        }

        // 激活失败
        binding.flBottom.visibility = if (result.failNum > 0) View.VISIBLE else View.GONE
        binding.rvResult.layoutManager = LinearLayoutManager(requireContext())
        binding.rvResult.adapter = adapter

        results.addAll(result.useActivationCodes)
        adapter.notifyDataSetChanged()

        ClickUtils.applyGlobalDebouncing(binding.btnCopy) {
            // Any activateStatus other than 0 counts as a failure. The codes are joined with the
            // default ", " separator.
            val failCodes = result.useActivationCodes.filter { it.activateStatus != 0 }
            ClipboardUtils.copyText(failCodes.joinToString { it.activationCode })
            Utils.showToast("已将激活失败的激活码复制到剪贴板")
        }

    }

}
