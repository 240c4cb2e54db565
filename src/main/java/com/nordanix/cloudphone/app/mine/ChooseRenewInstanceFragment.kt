/*
 * Lets the user choose which cloud phones to renew with the activation codes passed in through the
 * arguments. newInstance packs the sku ids and codes into a bundle, and initData then asks the
 * view model for the devices of those skus. Each device list that arrives refills renewDevices,
 * the list the adapter shows. Tapping a row flips its check flag and updates the selected count in
 * the bottom bar. Confirm compares the number of checked phones with the number of codes and sends
 * the renewal either directly or after a warning dialog. The renewal result then replaces this
 * screen with ActivationResultFragment.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ActivationCodeDevice
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog
import com.nordanix.cloudphone.databinding.FragmentChooseInstanceBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * <pre>
 *     des     : 选择续时实例界面
 * </pre>
 */
@AndroidEntryPoint
class ChooseRenewInstanceFragment :
    BaseNewFragment<MineViewModel, FragmentChooseInstanceBinding>() {

    // 当前可用的激活码
    val inputCodes by lazy { requireArguments().getStringArrayList("inputCodes")!! }

    // 实例列表
    private val renewDevices = arrayListOf<ActivationCodeDevice>()
    /**
     * The adapter is built on the same list object as renewDevices, so clearing or filling that
     * list changes what the adapter shows once it is notified.
     */
    private val instanceAdapter = RenewDeviceAdapter(renewDevices)
    /**
     * Read lazily so the arguments are only touched after newInstance has set them; the non-null
     * assertion throws if the fragment was created without that bundle.
     */
    val skuIds by lazy { requireArguments().getLongArray("skuIds")!!.toCollection(ArrayList()) }

    companion object {
        /**
         * 获取当前 Fragment 实例
         * @param skuIds              指定续时的云手机sku
         * @param inputCodes          可用来续时的激活码
         */
        fun newInstance(skuIds:LongArray, inputCodes: ArrayList<String>): ChooseRenewInstanceFragment {
            val fragment = ChooseRenewInstanceFragment()
            // These keys must match the ones read by the lazy skuIds and inputCodes properties.
            fragment.arguments = bundleOf("skuIds" to skuIds, "inputCodes" to inputCodes)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_choose_instance

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "选择续时云手机"

        val rvKey = binding.rvInstance
        rvKey.layoutManager = LinearLayoutManager(requestContext())
        rvKey.adapter = instanceAdapter

        // 获取云手机实例列表
        viewModel.requestDeviceByPackage(skuIds)
        // Each emission replaces the whole list. An empty result sets an empty view with a tip
        // instead of adding rows.
        viewModel.liveDataInstance.observe(this) {
            renewDevices.clear()
            if (it.isEmpty()) {
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                emptyView.findViewById<TextView>(R.id.tvTip).text = "没有对应激活码的云手机哦！"
                instanceAdapter.setEmptyView(emptyView)
            } else {
                renewDevices.addAll(it)
                instanceAdapter.notifyDataSetChanged()
            }
        }
        // The count is rebuilt by scanning every row after each toggle. For example, with three
        // rows and two checked, tvCheckCount shows 2. Unchecking down to zero hides the bottom
        // bar.
        instanceAdapter.setOnItemClickListener { _, _, i ->
            renewDevices[i].isCheck = !renewDevices[i].isCheck
            instanceAdapter.notifyDataSetChanged()
            var checkCount = 0
            renewDevices.forEach { if (it.isCheck) checkCount++ }
            if (checkCount == 0) {
                binding.llBottom.visibility = View.GONE
            } else {
                binding.llBottom.visibility = View.VISIBLE
                binding.tvCheckCount.text = checkCount.toString()
            }
        }

        // Global debouncing drops rapid repeated taps, so one press sends one activation request.
        ClickUtils.applyGlobalDebouncing(binding.btnConfirm) {
            val instanceIds = arrayListOf<String>()
            // Ids are collected in list order, with each userInstanceId converted to a string.
            renewDevices.forEach { if (it.isCheck) instanceIds.add(it.userInstanceId.toString()) }
            // Equal counts go straight to activation. With 2 codes and 3 checked phones, the
            // dialog warns that some phones will not be renewed. With 3 codes and 2 phones, it
            // warns that some phones will use several codes.
            if (instanceIds.size == inputCodes.size) {
                // 云手机和激活码数量一致
                setLoadingText("正在激活中")
                viewModel.requestActivationFromRenew(inputCodes, instanceIds, skuIds = skuIds)
            } else {
                // 选择续时的云手机和激活码的数量不一致
                CommonTipDialog.newInstance(
                    requestContext(),
                    "提示",
                    if (instanceIds.size > inputCodes.size) "选择续费的云手机数量超过输入激活码的数量，部分云手机将无法续时成功，是否继续？" else "输入的激活码数量超过选择续时的云手机数量，部分云手机将会使用多个激活码，是否继续？",
                    callback = object : CommonCallBack {
                        override fun callback(confirm: Boolean) {
                            // Cancelling the dialog sends nothing, and the selection stays as it
                            // is.
                            if (confirm) {
                                setLoadingText("正在激活中")
                                viewModel.requestActivationFromRenew(
                                    inputCodes,
                                    instanceIds,
                                    skuIds = skuIds
                                )
                            }
                        }
                    }
                ).showDialog()
            }

        }

        // The result is passed to ActivationResultFragment with the flag true, and the fragment
        // swap is posted 200 ms later rather than done at once.
        viewModel.liveDataActivationRenew.observe(this) {
            Handler().postDelayed({
                replaceFragment(ActivationResultFragment.newInstance(it, true))
            }, 200)
        }

    }


}
