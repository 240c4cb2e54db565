/*
 * Lists backup server lines and reports the user's choice. The servers list is the same ArrayList
 * instance the adapter was built with, so it is refilled in place with clear and addAll and never
 * reassigned. newInstance copies the caller's list into it and stores the callback. Tapping a row
 * that is not checked calls onServerCheck with that server's line and position, then dismisses.
 * Tapping the already checked row does nothing. setData swaps the contents and refreshes the list.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.BackupServerAdapter
import com.nordanix.cloudphone.app.mvvm.data.BackupServer
import com.nordanix.cloudphone.common.base.BackupServerCallback

/**
 * 线路列表
 */
class SwitchBackupServerDialog(mContext: Context) : BaseDialog(mContext) {

    /**
     * Null unless newInstance set it. The !! at the click site then throws on the first tap of an
     * unchecked row.
     */
    private var callBack: BackupServerCallback?=null
    private val servers: java.util.ArrayList<BackupServer> = arrayListOf()
    /**
     * Created at construction and bound to servers, so setData works both before and after
     * initView.
     */
    private val adapter = BackupServerAdapter(servers)

    companion object {
        // Copies the elements, so later changes to the caller's list do not reach the dialog; only
        // setData updates it.
        fun newInstance(mContext: Context,servers: ArrayList<BackupServer>, callBack: BackupServerCallback): SwitchBackupServerDialog {
            return SwitchBackupServerDialog(mContext).apply {
                this.servers.clear()
                this.servers.addAll(servers)
                this.callBack = callBack
            }
        }
    }
    override fun initView() {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_device, null)
        val rvDevice = itemView.findViewById<RecyclerView>(R.id.rvDevice)
        rvDevice.layoutManager = LinearLayoutManager(mContext)
        rvDevice.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            servers[position].let {server->
                if (!server.isCheck){
                    //切换服务器
                    callBack!!.onServerCheck(server.serverInfo.line,position)
                    dismissDialog()
                }
            }
        }

        setContentView(itemView,true,0.8f)
    }

    fun setData(servers:java.util.ArrayList<BackupServer>) {
        this.servers.clear()
        this.servers.addAll(servers)
        // A full refresh is needed because both the contents and the item count may change.
        adapter.notifyDataSetChanged()
    }
}
