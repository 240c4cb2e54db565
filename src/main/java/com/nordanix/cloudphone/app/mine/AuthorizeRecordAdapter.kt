/*
 * Binds authorization records into rows and forwards cancel-button taps to the listener set
 * through setCallback. A full bind fills every field. A bind carrying the "update" payload
 * rewrites only the status line and the cancel button's visibility.
 */
package com.nordanix.cloudphone.app.mine

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.AuthorizationRecord
import com.nordanix.cloudphone.common.base.OnItemClickListener

class AuthorizeRecordAdapter(listData: ArrayList<AuthorizationRecord>) :
    BaseQuickAdapter<AuthorizationRecord, BaseViewHolder>
        (R.layout.item_authorize_record, listData) {

    private var onItemClick: OnItemClickListener? = null

    fun setCallback(onItemClick: OnItemClickListener) {
        this.onItemClick = onItemClick
    }

    override fun convert(holder: BaseViewHolder, item: AuthorizationRecord) {
        holder.setText(R.id.tvDeviceName, "云手机名称：" + item.instanceName)
        holder.setText(R.id.tvEPType, item.authorizeWay)
        holder.setText(R.id.tvStartTime, "授权开始时间：" + item.startTime)
        holder.setText(R.id.tvEndTime, "授权结束时间：" + item.endTime)
        holder.setText(R.id.tvEPStatus, "授权状态：" + item.authorizeStatusShow)
        holder.setText(
            R.id.tvEPAccount,
            if (item.authorizeWayStatus == 0) "被授权人账号：" + item.phoneNumber
            else "授权人账号：" + item.phoneNumber
        )
        // The cancel button is shown only while authorizeStatus is 0; any other status, such as
        // the 2 set after a cancel, hides it.
        holder.setGone(R.id.btnCancel, item.authorizeStatus != 0)
        ClickUtils.applyGlobalDebouncing(holder.getView(R.id.btnCancel)) {
            // layoutPosition is read when the tap happens, not at bind time, and taps are
            // debounced globally.
            onItemClick?.onItemClick(holder.layoutPosition)
        }
    }

    override fun convert(holder: BaseViewHolder, item: AuthorizationRecord, payloads: List<Any>) {
        // Only the first payload is inspected; any other payload leaves the row unchanged.
        if (payloads[0] is String && payloads[0] == "update"){
            holder.setText(R.id.tvEPStatus, "授权状态：" + item.authorizeStatusShow)
            holder.setGone(R.id.btnCancel, item.authorizeStatus != 0)
        }
    }
}
