/*
 * Shows the user's cloud phones grouped in a checkable list, then opens
 * InstanceManageProxyFragment with the checked phones. The groupList field backs the adapter and
 * is changed in place. Each change is followed by notifyDataSetChanged. Loading happens in order:
 * group data is requested first, and its observer then requests the user's own phones. The phones
 * observer adds authorized phones as an extra group with id -1 and refreshes the list. Check
 * callbacks from the adapter keep tvCheckCount and the bottom bar in step with the selection.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.BatchOperationAdapter
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.databinding.FragmentChooseInstanceDoProxyBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

@AndroidEntryPoint
class ChooseInstanceDoProxyFragment : BaseNewFragment<MineViewModel, FragmentChooseInstanceDoProxyBinding>() {

    companion object {
        fun newInstance(): ChooseInstanceDoProxyFragment {
            return ChooseInstanceDoProxyFragment()

        }
    }

    /**
     * This same list instance is handed to the adapter, so it is filled by mutation rather than
     * reassignment.
     */
    private val groupList = ArrayList<GroupPhoneData>()

    private val adapter: BatchOperationAdapter = BatchOperationAdapter(groupList)

    override fun getLayoutId() = R.layout.fragment_choose_instance_do_proxy

    override fun initData(savedInstanceState: Bundle?) {
        //返回
        binding.title.ivBack.setOnClickListener {
            back()
        }
        binding.title.tvTitle.text = "选择云手机"

        binding.rvPhone.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPhone.adapter = adapter

        adapter.setCallback(object : BatchOperationCheckChange {
            override fun groupCheckChange(groupId: Int) {
                // The total is recounted from every phone's check flag; the adapter has already
                // given the group's phones the group's new state before this callback.
                var count = 0
                groupList.forEach {
                    count += it.instanceList?.count { phone -> phone.isCheck } ?: 0
                }
                binding.llBottom.visibility = if (count == 0) View.GONE else View.VISIBLE
                binding.tvCheckCount.text = count.toString()
            }

            // Adjusts the shown total by one instead of recounting, so tvCheckCount must already
            // hold an integer string, or toInt throws NumberFormatException. With a total of 3,
            // checking a phone gives 4 and unchecking one gives 2.
            override fun childCheckChange(groupId: Int, childId: Long) {
                var count = binding.tvCheckCount.text.toString().toInt()
                groupList.forEach {
                    if (it.id == groupId) {
                        // The inner it is the phone, shadowing the group. The !! throws if the
                        // matching group's instanceList is null.
                        it.instanceList!!.forEach {
                            if (it.id == childId) {
                                if (it.isCheck) {
                                    count++
                                } else {
                                    count--
                                }
                            }
                        }
                    }
                }
                // The bottom bar is hidden exactly when the total reaches 0.
                binding.llBottom.visibility = if (count == 0) View.GONE else View.VISIBLE
                binding.tvCheckCount.text = count.toString()
            }
        })

        // Checked phones are collected in group order, then phone order within each group.
        ClickUtils.applyGlobalDebouncing(binding.btnConfirm) {
            val selectList = ArrayList<CloudPhone>()
            groupList.forEach {
                it.instanceList?.forEach { phone ->
                    if (phone.isCheck) {
                        selectList.add(phone)
                    }
                }
            }
            //跳转到转发界面
            replaceFragment(InstanceManageProxyFragment.newInstance(selectList))
        }

        //获取远程分组
        viewModel.requestGroupAndPhone()
        // Groups are appended to groupList without clearing it first. The phones request is
        // chained here so the own-phone list arrives after the groups, even when the group result
        // is null.
        viewModel.liveDataGroup.observe(this) {
            if (it != null) {
                for (groupPhoneData in it) {
                    // Only groups with no phones are skipped. A group whose phones all have
                    // isAuthorized 1 still passes this check and is added with an empty list after
                    // filtering.
                    if (groupPhoneData.instanceList.isNullOrEmpty()) {
                        continue
                    }
                    val instanceList = ArrayList<CloudPhone>()
                    // Phones whose isAuthorized is 1 are dropped from groups because they are
                    // listed again under the separate group with id -1.
                    instanceList.addAll(groupPhoneData.instanceList!!.filter { phone -> phone.isAuthorized != 1 })
                    // The filtered copy is taken before clearing, since clearing first would leave
                    // nothing to filter.
                    groupPhoneData.instanceList?.clear()
                    groupPhoneData.instanceList?.addAll(instanceList)
                    groupList.add(groupPhoneData)
                }
            }

            //获取我的云手机
            viewModel.requestMinePhone()
        }
        // When the own-phone list is empty, the empty view is set only if no group was loaded
        // either.
        viewModel.liveDataMinePhone.observe(this) { minePhoneList ->
            if (minePhoneList.isEmpty()) {
                //没有我的手机
                if (groupList.isEmpty()) {
                    //都没有云手机显示空布局
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tvTip).text = "暂时没有云手机哦！"
                    adapter.setEmptyView(emptyView)
                }
                adapter.notifyDataSetChanged()
            } else {
                //显示授权的
                val authorizedList = minePhoneList.filter { it.isAuthorized == 1 }
                if (authorizedList.isNotEmpty()) {
                    authorizedList.forEach {
                        // Gives these phones the same group id as the group built on the next
                        // line.
                        it.groupId = -1
                    }
                    // This group is appended after all remote groups, so it appears last.
                    groupList.add(GroupPhoneData(-1, "被授权设备", ArrayList(authorizedList)))
                }
                // The adapter is refreshed whether or not minePhoneList is empty, so groups
                // loaded earlier are always redrawn.
                adapter.notifyDataSetChanged()
            }
        }

    }
}
