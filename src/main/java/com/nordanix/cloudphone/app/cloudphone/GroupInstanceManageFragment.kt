/*
 * Shows a list of groups so the user can pick a destination group for a set of instance ids. The
 * fragment receives both lists through its arguments. Picking a group in the adapter asks the view
 * model to move the ids. When the move result arrives, the fragment broadcasts a full refresh and
 * closes itself.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.GroupInfo
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.GroupManageCallBack
import com.nordanix.cloudphone.databinding.FragmentGroupInstanceManageBinding
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import com.nordanix.cloudphone.common.base.BaseNewFragment

@AndroidEntryPoint
class GroupInstanceManageFragment :
    BaseNewFragment<CloudPhoneViewModel, FragmentGroupInstanceManageBinding>() {
    /**
     * Read lazily on first access. It throws if the fragment was not built through newInstance,
     * because `!!` is applied to a missing key.
     */
    private val groups by lazy { requireArguments().getParcelableArrayList<GroupInfo>("groups")!! }
    /**
     * This rebuilds the mutable ArrayList that the view model call expects from the primitive
     * array stored in the arguments.
     */
    private val ids by lazy { ArrayList(requireArguments().getLongArray("ids")!!.asList()) }

    companion object {
        fun newInstance(
            groups: ArrayList<GroupInfo>,
            ids: ArrayList<Long>
        ): GroupInstanceManageFragment {
            val bandwidthRatioFragment = GroupInstanceManageFragment()
            bandwidthRatioFragment.arguments = Bundle().apply {
                putParcelableArrayList("groups", groups)
                // Bundle offers no putter for a list of Long, so the ids are flattened to a
                // LongArray here and turned back into a list by `ids`.
                putLongArray("ids", ids.toLongArray())
            }
            return bandwidthRatioFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_instance_manage
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "选择分组"
        binding.rvGroup.layoutManager = LinearLayoutManager(requireContext())
        val groupInstanceAdapter = GroupInstanceAdapter(groups)
        binding.rvGroup.adapter = groupInstanceAdapter
        groupInstanceAdapter.setCallback(object : GroupManageCallBack {

            override fun groupMove(groupId: Int) {
                viewModel.requestMoveInstanceToGroup(groupId, ids)
            }
        })
        // The observer reacts to every emitted value without inspecting it. It posts REFRESH_ALL
        // so other subscribers reload, then leaves this screen.
        viewModel.liveDataMoveInstanceToGroup.observe(this) {
            EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
            back()
        }
    }
}
