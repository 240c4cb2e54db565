/*
 * Shows the user's authorization records in a pull-to-refresh list and lets a still-active
 * authorization be ended from its row. A refresh asks MineViewModel for the records, and the
 * LiveData result either replaces the adapter's backing list or, when empty, sets an empty view.
 * Tapping a row's cancel button asks the view model to cancel that record. The cancel result marks
 * the matching row as ended and posts a refresh event over EventBus. While shown, the fragment
 * changes the footer's shared no-more-data text and puts it back when its view is destroyed.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationRecord
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.OnItemClickListener
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.databinding.FragmentAuthorizeRecordBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class AuthorizationRecordFragment : BaseNewFragment<MineViewModel, FragmentAuthorizeRecordBinding>() {

    private var pageIndex = 1
    private var isLoadMore = false
    /**
     * Backing list shared with recordAdapter by reference, so clearing and refilling it here
     * changes what the adapter shows once it is notified.
     */
    private val recordData = ArrayList<AuthorizationRecord>()
    private val recordAdapter = AuthorizeRecordAdapter(recordData)

    override fun getLayoutId(): Int {
        return R.layout.fragment_authorize_record
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "授权记录"
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // until onDestroyView restores it.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多授权记录了"

        binding.refresh.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        binding.refresh.srl.setEnableLoadMoreWhenContentNotFull(false)
        binding.refresh.srl.autoRefresh()
        binding.refresh.srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                isLoadMore = false
                viewModel.requestAuthorizeRecord()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                isLoadMore = true
            }
        })
        binding.refresh.rvData.layoutManager = LinearLayoutManager(requireContext())
        binding.refresh.rvData.adapter = recordAdapter
        viewModel.apply {
            liveDataAuthorizeRecord.observe(this@AuthorizationRecordFragment) {
                binding.refresh.srl.finishRefresh()
                // Each non-empty result is taken as the complete list: load-more is closed with no
                // more data and the rows are replaced wholesale.
                if (it.isNotEmpty()) {
                    binding.refresh.srl.finishLoadMoreWithNoMoreData()
                    recordData.clear()
                    recordData.addAll(it)
                    recordAdapter.notifyDataSetChanged()
                } else {
                    val emptyView: View =
                        LayoutInflater.from(requireContext())
                            .inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tvTip).text = "暂时没有授权记录哦！"
                    recordAdapter.setEmptyView(emptyView)
                }
            }

            recordAdapter.setCallback(object : OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // A record without an id sends 0 to the cancel request.
                    requestCancelAuthorize(recordData[position].id ?: 0)
                }
            })

            liveDataCancelAuthorize.observe(this@AuthorizationRecordFragment) {
                EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
                // The emitted value is compared with each record id. A match is flagged ended
                // (status 2) and redrawn with the "update" payload, which the adapter handles by
                // rebinding only the status text and cancel button.
                recordData.forEachIndexed { index, authorizationRecord ->
                    if (authorizationRecord.id == it) {
                        authorizationRecord.authorizeStatus = 2
                        authorizationRecord.authorizeStatusShow = "已结束"
                        recordAdapter.notifyItemChanged(index, "update")
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the shared footer text so other lists do not show the authorization-specific
        // message.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了"
    }

    companion object{
        fun newInstance(): AuthorizationRecordFragment{
            return AuthorizationRecordFragment()
        }
    }
}
