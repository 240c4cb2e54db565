/*
 * Shows each group with its cloud phones in a list and lets the user rename, delete or add groups,
 * and pick phones to move to another group. Data flows from viewModel.liveDataGroup into
 * deviceList, which the adapter reads directly. Add, rename and delete requests go to the view
 * model, and each success calls refreshData and posts a REFRESH_GROUP event. The selected-phone
 * count lives only in the text of tvCheckCount: childCheckChange adjusts it, refreshData resets it
 * to 0, and the move button reads it before collecting the checked phone ids.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupInfo
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.GroupManageCallBack
import com.nordanix.cloudphone.common.base.UpdateNameCallBack
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.databinding.FragmentGroupManageBinding

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus
import com.nordanix.cloudphone.common.base.BaseNewFragment

/**
 * 分组管理
 */
@AndroidEntryPoint
class GroupManageFragment : BaseNewFragment<CloudPhoneViewModel, FragmentGroupManageBinding>() {
    /**
     * The adapter holds this same list, so the observer refills it in place and then calls
     * notifyDataSetChanged.
     */
    private val deviceList = ArrayList<GroupPhoneData>()
    private val mAdapter by lazy { GroupManageAdapter(deviceList) }

    override fun getLayoutId(): Int = R.layout.fragment_group_manage

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "分组管理"
        binding.title.tvRight.apply {
            text = "新增分组"
            setTextColor(ContextCompat.getColor(requestContext(), R.color.color_app_theme))
            visibility = View.VISIBLE
        }
        binding.rvPhone.apply {
            layoutManager = LinearLayoutManager(requestContext())
            adapter = mAdapter
        }
        // 回调
        mAdapter.setCallback(object : GroupManageCallBack {
            // 分组重命名
            override fun groupNameEdit(groupId: Int) {
                // Group id 0 is treated as the default group, which can be neither renamed nor
                // deleted.
                if (groupId == 0) {
                    Utils.showToast("默认分组不可修改名称！")
                    return
                }
                // If no entry matches groupId, the dialog opens with an empty name; with duplicate
                // ids, the last match wins.
                var groupName = ""
                deviceList.forEach {
                    if (it.id == groupId) {
                        groupName = it.groupName
                    }
                }
                DialogUtils.showEditGroupNameDialog(
                    requestContext(),
                    groupName,
                    object : UpdateNameCallBack {
                        override fun callback(newName: String) {
                            viewModel.requestEditGroupName(groupId, newName)
                        }
                    }).showDialog()
            }

            // 分组删除
            override fun groupDelete(groupId: Int) {
                if (groupId == 0) {
                    Utils.showToast("默认分组不可删除！")
                    return
                }
                CommonCenterDialog.newInstance(requestContext(), "提示", false, "确定要删除该分组吗？",
                    object : CommonCallBack {
                        override fun callback() {
                            val id = groupId
                            viewModel.requestDeleteGroup(id)
                        }
                    }).showDialog()
            }

            // 分组勾选
            override fun childCheckChange(groupId: Int, childId: Long) {
                // The count is parsed from the label text, so the label must hold an integer;
                // refreshData sets it to "0". isCheck is read as the phone's state after the
                // change: true adds one and false removes one.
                var checkCount = binding.tvCheckCount.text.toString().toInt()
                deviceList.forEach {
                    if (it.id == groupId) {
                        // instanceList is asserted non-null for the matching group, so a null list
                        // there throws.
                        it.instanceList!!.forEach { phone ->
                            if (phone.id == childId) {
                                if (phone.isCheck) checkCount++ else checkCount--
                            }
                        }
                    }
                }
                binding.tvCheckCount.text = "$checkCount"
                // The bottom bar with the move button is visible only while at least one phone is
                // checked.
                binding.llBottom.visibility = if (checkCount == 0) View.GONE else View.VISIBLE
            }
        })
        // 迁移云手机
        ClickUtils.applyGlobalDebouncing(binding.btnOperation) {
            if (binding.tvCheckCount.text.toString()
                    .toInt() == 0
            ) {
                Utils.showToast("请选择云手机")
                return@applyGlobalDebouncing
            }
            // Every group goes into groupInfoList with its phone count (0 when the list is null),
            // while only checked phones add ids. For example, group A with 3 phones (1 checked)
            // and group B with a null list give two GroupInfo entries and one id.
            val groupInfoList = ArrayList<GroupInfo>()
            val instanceIdList = ArrayList<Long>()
            deviceList.forEach {
                groupInfoList.add(
                    GroupInfo(
                        it.groupName, it.id,
                        if (it.instanceList == null) 0 else it.instanceList!!.size
                    )
                )
                it.instanceList?.forEach { phone ->
                    if (phone.isCheck) {
                        instanceIdList.add(phone.id)
                    }
                }
            }
            // Opens the screen named by the EXTRA_FRAGMENT value inside CommonSupportActivity,
            // passing the checked ids and the full group list.
            startActivity(Intent(requireActivity(), CommonSupportActivity::class.java).apply {
                putExtra(
                    "EXTRA_FRAGMENT",
                    "FRAGMENT_GROUP_INSTANCE_MANAGE"
                )
                putExtra("ids", instanceIdList.toLongArray())
                putExtra("groups", groupInfoList)
            })
        }

        // 新增分组
        ClickUtils.applyGlobalDebouncing(binding.title.tvRight) {
            // Uses the same dialog as renaming but with no starting name, so the new group gets
            // whatever the user enters.
            DialogUtils.showEditGroupNameDialog(requestContext(),
                callback = object : UpdateNameCallBack {
                    override fun callback(newName: String) {
                        viewModel.requestAddGroup(newName)
                    }
                }).showDialog()
        }
        addObserve()
    }

    /**
     * 监听LiveData数据
     */
    private fun addObserve() {
        // Each emission rebuilds deviceList. In each group, only phones whose overSoldDevice is
        // exactly false are kept, so true or null entries are dropped; removeList collects the
        // phones to keep.
        viewModel.liveDataGroup.observe(this) { list ->
            deviceList.clear()
            list?.forEach {
                it.instanceList?.apply {
                    val removeList = ArrayList<CloudPhone>()
                    forEach { ph ->
                        if (ph.overSoldDevice == false) {
                            removeList.add(ph)
                        }
                    }
                    // The group's own list is emptied and refilled, so the filter changes the
                    // objects received from the view model.
                    it.instanceList!!.clear()
                    it.instanceList!!.addAll(removeList)
                }
                deviceList.add(it)
            }
            mAdapter.notifyDataSetChanged()
        }
        // 新增分组
        viewModel.liveDataAddGroup.observe(this) {
            // After a successful add, rename or delete, the list is reloaded and other screens are
            // told through EventBus to refresh their group data.
            refreshData()
            // 发送事件通知集团数据刷新
            EventBus.getDefault().post(BaseEvent("REFRESH_GROUP"))
        }
        // 编辑分组名称
        viewModel.liveDataEditGroupName.observe(this) {
            refreshData()
            // 发送事件通知集团数据刷新
            EventBus.getDefault().post(BaseEvent("REFRESH_GROUP"))
        }
        // 删除分组
        viewModel.liveDataDeleteGroup.observe(this) {
            refreshData()
            // 发送事件通知集团数据刷新
            EventBus.getDefault().post(BaseEvent("REFRESH_GROUP"))
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloading here also resets the checked count whenever the fragment becomes visible
        // again, such as on return from the move screen.
        refreshData()
    }

    /**
     * 请求数据
     */
    private fun refreshData() {
        // The label is zeroed before the request so the count starts over with the reloaded list.
        binding.tvCheckCount.text = "0"
        viewModel.requestGroupAndPhone()
    }

    companion object {
        fun newInstance() = GroupManageFragment()
    }
}
