/*
 * Shows the user's order records as a paged list with pull-to-refresh and load-more, backed by
 * MineViewModel. Each refresh or load-more gesture sets pageIndex and isLoadMore, then asks the
 * view model for that page. The single LiveData observer reads isLoadMore to decide whether the
 * result replaces or extends buyRecords, and how to end the gesture. Tapping an order number
 * copies it to the clipboard. The footer's static no-more-data text is changed for this screen and
 * reset when the view is destroyed.
 */
package com.nordanix.cloudphone.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.OrderRecord
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.base.OrderNoClickCallBack
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.databinding.FragmentOrderRecordBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OrderRecordFragment : BaseNewFragment<MineViewModel, FragmentOrderRecordBinding>() {

    /**
     * Tells the shared observer whether the latest request came from load-more, which appends, or
     * from refresh, which replaces.
     */
    private var isLoadMore = false
    private val buyRecords: ArrayList<OrderRecord> = ArrayList()
    private val recordAdapter = BuyRecordAdapter(buyRecords)
    /**
     * 1-based number of the last page requested; refresh resets it to 1.
     */
    private var pageIndex = 1
    override fun getLayoutId(): Int = R.layout.fragment_order_record

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "订单记录"
        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // until onDestroyView restores the general wording.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多订单记录了"
        binding.commonRefresh.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        // Keeps load-more from firing when a short first page does not fill the screen.
        binding.commonRefresh.srl.setEnableLoadMoreWhenContentNotFull(false)
        binding.commonRefresh.srl.autoRefresh()
        binding.commonRefresh.srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                isLoadMore = false
                viewModel.requestOrderRecord(pageIndex)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the response; a failed load-more steps pageIndex back.
                pageIndex++
                isLoadMore = true
                viewModel.requestOrderRecord(pageIndex)
            }
        })
        binding.commonRefresh.rvData.layoutManager = LinearLayoutManager(requireContext())
        binding.commonRefresh.rvData.adapter = recordAdapter
        // Order-number taps copy the number and confirm with a toast.
        recordAdapter.setCallback(object : OrderNoClickCallBack {
            override fun callback(orderNo: String) {
                ClipboardUtils.copyText(orderNo)
                Utils.showToast("复制成功")
            }
        })
        viewModel.liveDataOrderRecord.observe(this){
            // A null result on refresh ends the refresh as failed and shows the empty view; on
            // load-more it ends the load-more as failed and steps pageIndex back.
            if (it == null) {
                if (!isLoadMore) {
                    binding.commonRefresh.srl.finishRefresh(false)
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                    emptyView.findViewById<TextView>(R.id.tvTip).text = "暂时没有订单记录哦！"
                    recordAdapter.setEmptyView(emptyView)
                } else {
                    pageIndex--
                    binding.commonRefresh.srl.finishLoadMore(false)
                }
                return@observe
            }

            if (isLoadMore) {
                // Ends the load-more after a 1500 ms delay and marks no more data once the page
                // just loaded is the last one; e.g. with totalPage 3 and pageIndex 3, further
                // load-more is disabled.
                binding.commonRefresh.srl.finishLoadMore(1500, true, it.totalPage == pageIndex)
            } else {
                // A refresh replaces the list, so old rows are dropped before the new page is
                // appended below.
                buyRecords.clear()
                binding.commonRefresh.srl.finishRefresh(true)
                // No-more-data is set again on every refresh, so a refresh re-enables load-more
                // while pages remain.
                binding.commonRefresh.srl.setNoMoreData(it.totalPage == pageIndex)
            }
            buyRecords += it.rows as ArrayList<OrderRecord>
            recordAdapter.notifyDataSetChanged()

            // Shows the empty view when a successful response still leaves no rows, such as an
            // empty first page.
            if (buyRecords.isEmpty()) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null)
                emptyView.findViewById<TextView>(R.id.tvTip).text = "暂时没有订单记录哦！"
                recordAdapter.setEmptyView(emptyView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the generic footer text that initData changed.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了"
    }

    companion object {
        fun newInstance() = OrderRecordFragment()
    }
}
