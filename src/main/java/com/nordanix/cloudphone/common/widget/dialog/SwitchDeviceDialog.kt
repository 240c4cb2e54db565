/*
 * Lists cloud phones and marks the current one by comparing each instanceName with currentDevice.
 * The list is kept by reference, so the isCheck flags are written onto the caller's CloudPhone
 * objects. Tapping a row checks only that position, refreshes the list and calls operate(position)
 * without dismissing. setCurrentCheck changes the marked device from outside. initView uses !! on
 * the list and callback, so the dialog must be created through newInstance.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.PopupDeviceAdapter
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack

import java.util.ArrayList

/**
 * 设备列表
 */
class SwitchDeviceDialog(mContext: Context) : BaseDialog(mContext){

    private var cloudPhones: ArrayList<CloudPhone>? = null
    private var adapter:PopupDeviceAdapter? = null
    private var callBack:CloudPhoneOperateCallBack? = null
    private var currentDevice: String? = null

    companion object{
       fun newInstance(mContext: Context, cloudPhones: ArrayList<CloudPhone>,currentDevice: String, callBack: CloudPhoneOperateCallBack):SwitchDeviceDialog{
           val dialog = SwitchDeviceDialog(mContext)
           dialog.cloudPhones = cloudPhones
           dialog.currentDevice = currentDevice
           dialog.callBack = callBack
           return dialog
       }
    }

    override fun initView() {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_device, null)
        val rvDevice = itemView.findViewById<RecyclerView>(R.id.rvDevice)
        rvDevice.layoutManager = LinearLayoutManager(mContext)
        cloudPhones!!.forEach {
            // For phones A, B and C with currentDevice "B", only B is checked. If no name matches,
            // none is checked. Duplicate names are all checked.
            it.isCheck = it.instanceName == currentDevice
        }
        adapter = PopupDeviceAdapter(cloudPhones!!)
        rvDevice.adapter = adapter
        // The lambda's own adapter parameter shadows the field, so the refresh below uses
        // this.adapter to reach the PopupDeviceAdapter.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            cloudPhones!!.indices.forEach {
                // Sets exactly one row as checked, at the tapped position, and clears all the
                // others.
                cloudPhones!![it].isCheck = it == position
            }
            this.adapter!!.notifyDataSetChanged()
            callBack!!.operate(position)
        }
        setContentView(itemView,true,0.8f)
    }

    fun setCurrentCheck(deviceName: String) {
        currentDevice = deviceName
        // The adapter is null until initView runs. Before then, only currentDevice is stored, and
        // initView applies it when it builds the list.
        if (adapter!=null&&cloudPhones!=null){
            cloudPhones!!.forEach {
                it.isCheck = it.instanceName==currentDevice
            }
            adapter!!.notifyDataSetChanged()
        }
    }
}
