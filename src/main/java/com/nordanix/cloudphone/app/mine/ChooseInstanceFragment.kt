/*
 * A fragment for picking cloud phones, in one of two modes set by the "type" argument that
 * newInstance stores. With type 0 it lists the instances the view model reports as authorizable
 * and keeps those with enough remaining time; one tap returns that instance to the host activity
 * as the "device" extra. Any other type shows grouped phones filtered down to transferable ones,
 * each with a checkbox. Two adapter callbacks keep a running total, capped at 10, in tvCheckCount,
 * and that text view is the only place the count is stored. The confirm button reads the count
 * back and returns the checked phones as parallel "names" and "ids" lists; both modes set result
 * -1 before calling back().
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.BatchOperationAdapter
import com.nordanix.cloudphone.app.mvvm.data.AuthorizeInstance
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentChooseInstanceBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseInstanceFragment : BaseNewFragment<MineViewModel, FragmentChooseInstanceBinding>() {
    companion object {
        /**
         * The default of 0 opens the authorize mode; any other value opens the transfer mode.
         */
        fun newInstance(type: Int = 0): ChooseInstanceFragment {
            val fragment = ChooseInstanceFragment()
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_instance
    }

    /**
     * Being lazy, the argument is read on first use inside initData, after the fragment is
     * attached; requireArguments throws if the fragment was built without arguments.
     */
    private val type by lazy { requireArguments().getInt("type") }
    private val phoneList: ArrayList<AuthorizeInstance> = ArrayList()
    /**
     * The adapter wraps this same list object, so the observer changes phoneList in place and then
     * notifies the adapter instead of handing it a new list.
     */
    private val instanceAdapter = CanAuthorizeAdapter(phoneList)

    //转移
    private val deviceList = ArrayList<GroupPhoneData>()

    /**
     * deviceList is shared with groupAdapter in the same way, so groupAdapter.data and deviceList
     * are one list.
     */
    private val groupAdapter = BatchOperationAdapter(deviceList)


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding!!.title.ivBack.setOnClickListener {
            back()
        }

        // Only exactly 0 selects authorize mode; every other type value is treated as transfer.
        binding!!.title.tvTitle.text = if (type == 0) {
            "选择授权云手机"
        } else {
            "选择转移云手机"
        }

        binding!!.rvInstance.layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvInstance.adapter = if (type == 0) {
            instanceAdapter
        } else {
            groupAdapter
        }

        if (type == 0) {
            //授权
            instanceAdapter.setOnItemClickListener { _, _, position ->
                val intent = Intent()
                // The position can index phoneList directly only because the adapter displays this
                // exact list.
                intent.putExtra("device", phoneList[position])
                // -1 is the value of Activity.RESULT_OK.
                requireActivity().setResult(-1, intent)
                back()
            }
            viewModel.requestCanAuthorizeInstance()
            viewModel.liveDataCanAuthorize.observe(this) {
                // The list is cleared first so that each emission replaces the earlier items
                // rather than appending to them.
                phoneList.clear()
                if (it.isEmpty()) {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tvTip).text = "没有可授权的云手机哦！"
                    instanceAdapter.setEmptyView(emptyView)
                } else {
                    phoneList.addAll(it.filter {
                        // A phone is kept when the value returned for its timeRemaining is at
                        // least 24, so a result of 30 passes and 23 is dropped.
                        val hours = Utils.formatTimeRemaining(it.timeRemaining)
                        hours >= 24
                    })
                    // The filter can remove every phone even when the response is not empty, so
                    // the empty view is needed here as well.
                    if (phoneList.isEmpty()) {
                        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                        emptyView.findViewById<TextView>(R.id.tvTip).text = "没有可授权的云手机哦！"
                        instanceAdapter.setEmptyView(emptyView)
                    } else {
                        instanceAdapter.notifyDataSetChanged()
                    }
                }
            }
        } else {
            //转移
            ClickUtils.applyGlobalDebouncing(binding!!.btnConfirm) {
                // The selection count exists only as text, so it is parsed back to an int here and
                // again in childCheckChange.
                if (binding!!.tvCheckCount.text.toString().toInt() == 0) {
                    Utils.showToast("请选择云手机")
                    return@applyGlobalDebouncing
                }
                val instanceNames = ArrayList<String>()
                val instanceIds = ArrayList<Int>()
                // Walks the groups in display order; names and ids are added together, so the same
                // index refers to the same phone in both lists.
                groupAdapter.data.forEach { groupPhoneData ->
                    groupPhoneData.instanceList?.forEach {
                        if (it.isCheck) {
                            instanceNames.add(it.instanceName)
                            // The id is narrowed to Int so it fits putIntegerArrayListExtra.
                            instanceIds.add(it.id.toInt())
                        }
                    }
                }
                val intent = Intent()
                intent.putStringArrayListExtra("names", instanceNames)
                intent.putIntegerArrayListExtra("ids", instanceIds)
                requireActivity().setResult(-1, intent)
                back()
            }

            binding!!.btnConfirm.text = "确认选择"

            //分组列表
            groupAdapter.setCallback(object : BatchOperationCheckChange {
                // Recounts from scratch, unlike childCheckChange, because a group toggle changes
                // many flags at once.
                override fun groupCheckChange(groupId: Int) {
                    // Recounts every phone's check flag; the adapter has already given the
                    // group's phones the group's new state before this callback.
                    var instanceCount = 0
                    var isGroupCheck = false
                    deviceList.forEach {
                        if (it.id == groupId) {
                            isGroupCheck = it.isCheck
                        }
                        // A group whose instanceList is null adds 0 to the count.
                        instanceCount += it.instanceList?.count { phone -> phone.isCheck } ?: 0
                    }
                    if (isGroupCheck) {
                        //选择分组
                        // Checking a whole group can overshoot the limit of 10 at once, so the
                        // group and all its phones are unchecked again rather than partially
                        // selected.
                        if (instanceCount > 10) {
                            Utils.showToast("单次最多转移10台！")
                            deviceList.forEach {
                                if (it.id == groupId) {
                                    it.isCheck = false
                                    it.instanceList!!.forEach {
                                        it.isCheck = false
                                    }
                                    // Example: 6 phones already checked, then a group of 5 is
                                    // checked, giving 11; undoing the group subtracts 5, which
                                    // brings the count back to 6.
                                    instanceCount -= it.instanceList!!.size
                                }
                            }
                            groupAdapter.notifyDataSetChanged()
                        }
                    }
                    // Written on every path, including unchecking a group, so the label always
                    // shows the recount.
                    binding!!.tvCheckCount.text = instanceCount.toString()
                }

                override fun childCheckChange(groupId: Int, childId: Long) {
                    // Works incrementally from the displayed count, because only a single phone's
                    // flag has changed.
                    var instanceCount = binding!!.tvCheckCount.text.toString().toInt()
                    var isChildCheck = false
                    deviceList.forEach {
                        if (it.id == groupId) {
                            it.instanceList!!.forEach {
                                if (it.id == childId) {
                                    isChildCheck = it.isCheck
                                }
                            }
                        }
                    }
                    if (isChildCheck) {
                        //选择云手机
                        if (instanceCount == 10) {
                            Utils.showToast("单次最多转移10台！")
                            deviceList.forEach {
                                if (it.id == groupId) {
                                    it.instanceList!!.forEach {
                                        if (it.id == childId) {
                                            it.isCheck = false
                                        }
                                    }
                                }
                            }
                            groupAdapter.notifyDataSetChanged()
                        } else {
                            instanceCount++
                            binding!!.tvCheckCount.text = instanceCount.toString()
                        }
                    } else {
                        //取消选择云手机
                        instanceCount--
                        binding!!.tvCheckCount.text = instanceCount.toString()
                    }
                }
            })

            //获取列表
            viewModel.requestGroupAndPhone(true)
            // A null or empty list shows the empty view and returns early, so llBottom is not made
            // visible.
            viewModel.liveDataGroup.observe(this) {
                if (it.isNullOrEmpty()) {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tvTip).text = "没有可转移的云手机哦！"
                    groupAdapter.setEmptyView(emptyView)
                    return@observe
                }
                deviceList.clear()
                it.forEach {
                    // Holds only the phones that pass the filter; a group left with none is
                    // skipped at the isNotEmpty check.
                    var instanceList = arrayListOf<CloudPhone>()
                    it.instanceList?.forEach {
                        // keep only unauthorized, non-oversold, not-being-replaced phones with over 24h left and not in maintenance
                        if (it.isAuthorized == 0 && it.overSoldDevice == false && it.replaceFlag != 1 && it.expireSeconds > 86400L && it.maintenanceStatus == 0) {
                            instanceList.add(it)
                        }
                    }
                    if (instanceList.isNotEmpty()) {
                        // Each group is rebuilt as a new GroupPhoneData that carries only its
                        // filtered phones.
                        deviceList.add(GroupPhoneData(it.id, it.groupName, instanceList))
                    }
                }
                groupAdapter.notifyDataSetChanged()
                // The bottom bar with the count and the confirm button appears only after at least
                // one non-empty emission.
                binding!!.llBottom.visibility = View.VISIBLE
            }
        }
    }
}
