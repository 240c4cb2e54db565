/*
 * Shows a paged list of XLMessage items in a pull-to-refresh list, requesting each page through
 * MineViewModel and showing the rows with MessageAdapter. The refresh and load-more handlers set
 * pageIndex and isLoadMore before each request. The single liveDataMessage observer reads those
 * flags to decide whether to replace or append rows and how to close the refresh layout. On start
 * it calls requestReadAllMessage and then triggers a refresh.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.XLMessage
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.databinding.FragmentMessageCenterBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * 消息中心 界面
 */
@AndroidEntryPoint
class MessageCenterFragment : BaseNewFragment<MineViewModel, FragmentMessageCenterBinding>() {

    companion object {
        fun newInstance(): MessageCenterFragment {
            val fragment = MessageCenterFragment()
            return fragment
        }
    }

    /**加载更多标识**/
    private var isLoadMore = false

    private val messageData: ArrayList<XLMessage> = ArrayList()
    private val adapter: MessageAdapter = MessageAdapter(messageData)

    /**页数**/
    private var pageIndex = 1

    override fun getLayoutId(): Int = R.layout.fragment_message_center

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener {
            back()
        }
        binding.title.tvTitle.text = "消息中心"

        /**下拉 和 加载更多**/
        binding.content.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        // Load-more does not fire while the items do not fill the list.
        binding.content.srl.setEnableLoadMoreWhenContentNotFull(false)
        binding.content.srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, and the observer then clears messageData
                // before adding the new rows.
                pageIndex = 1
                isLoadMore = false
                viewModel.requestMessageList(pageIndex)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageIndex is raised before the request and is rolled back if the request
                // fails, so the next load-more asks for the same page again.
                pageIndex++
                isLoadMore = true
                viewModel.requestMessageList(pageIndex)
            }
        })

        binding.content.rvData.layoutManager = LinearLayoutManager(requireContext())
        binding.content.rvData.adapter = adapter

        viewModel.requestReadAllMessage()
        binding.content.srl.autoRefresh()
        // isLoadMore tells which request this result answers, and a null result counts as failure;
        // on a failed load-more, pageIndex is rolled back.
        viewModel.liveDataMessage.observe(this) {
            if (isLoadMore) {
                binding.content.srl.finishLoadMore()
                if (it == null) pageIndex--
            } else {
                binding.content.srl.finishRefresh()
            }
            it?.run {
                if (isLoadMore) {
                    // For example, with totalPage 3 and pageIndex 3, noMoreData is passed as true,
                    // so load-more stops at the last page.
                    binding.content.srl.finishLoadMore(1500, true, totalPage == pageIndex)
                } else {
                    messageData.clear()
                    binding.content.srl.finishRefresh(true)
                    binding.content.srl.setNoMoreData(totalPage == pageIndex)
                }
                messageData.addAll(it.rows as ArrayList<XLMessage>)
                adapter.notifyDataSetChanged()
            }
            // This runs even when the result is null, so a failed first refresh with no rows still
            // shows the empty tip.
            if (messageData.isEmpty()) {
                val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                (view.findViewById(R.id.tvTip) as TextView).text = "暂时没有消息哦！"
                adapter.setEmptyView(view)
            }

        }
    }

}
