/*
 * Shows one cloud phone in a bottom-anchored dialog: its name, remaining time, an authorization
 * badge and a 4-column grid of operations. Tapping a grid entry dismisses the dialog and passes
 * the entry's numeric id to the callback. newInstance must set cloudPhone before initView or
 * setCloudPhone run, because initData dereferences it with !! and throws if it is null. The menus
 * list is shared by reference with the adapter, so initData rebuilds it in place and then calls
 * notifyDataSetChanged. destroy drops the binding.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.DialogMenuAdapter
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack
import com.nordanix.cloudphone.databinding.DialogCloudPhoneOperateBinding

class CloudPhoneOperateDialog(mContext: Context) : BaseDialog(mContext) {
    private var _binding: DialogCloudPhoneOperateBinding? = null
    private val binding
        get() = _binding!!
    private val menus = ArrayList<PopupViewMenu>()
    /**
     * The adapter holds this same list instance, so clearing and refilling menus in initData
     * changes what the grid shows.
     */
    private val adapter = DialogMenuAdapter(menus)
    private var callback: CloudPhoneOperateCallBack? = null

    private var cloudPhone: CloudPhone? = null

    companion object {
        fun newInstance(
            mContext: Context,
            cloudPhone: CloudPhone,
            callback: CloudPhoneOperateCallBack
        ): CloudPhoneOperateDialog {
            return CloudPhoneOperateDialog(mContext).also {
                it.cloudPhone = cloudPhone
                it.callback = callback
            }
        }
    }

    /**
     * 初始化View
     */
    override fun initView() {
        if (_binding == null) {
            _binding = DialogCloudPhoneOperateBinding.inflate(LayoutInflater.from(mContext))
        }

        binding.rvData.run {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = this@CloudPhoneOperateDialog.adapter
        }

        // The position i indexes the shared menus list, so the id sent to the callback is the one
        // from the last initData rebuild.
        adapter.setOnItemClickListener { adapter, view, i ->
            dismissDialog()
            callback?.operate(menus[i].id)
        }

        initData()

        binding.ivDismiss.setOnClickListener {
            dismissDialog()
        }

        // 绑定view
        setContentView(binding.root, true, Gravity.BOTTOM)
    }

    fun setCloudPhone(cloudPhone: CloudPhone) {
        this.cloudPhone = cloudPhone
        initData()
    }

    private fun initData() {
        // Inflates here as well so setCloudPhone can run before initView has created the binding.
        if (_binding == null) {
            _binding = DialogCloudPhoneOperateBinding.inflate(LayoutInflater.from(mContext))
        }
        binding.tvDeviceName.text = cloudPhone!!.instanceName
        // expireSeconds is multiplied by 1000 because generateTime expects milliseconds and
        // divides by 1000 again.
        binding.tvRemainder.text = generateTime(cloudPhone!!.expireSeconds * 1000)
        // isAuthorized 0 hides the badge, 1 uses the first text and background, and any other
        // value uses the second.
        if (cloudPhone!!.isAuthorized == 0) {
            binding.tvAuthorized.visibility = View.GONE
        } else {
            binding.tvAuthorized.visibility = View.VISIBLE
            if (cloudPhone!!.isAuthorized == 1) {
                binding.tvAuthorized.text = "被授权"
                binding.tvAuthorized.setBackgroundResource(R.drawable.shape_be_authorized_mark)
            } else {
                binding.tvAuthorized.text = "已授权"
                binding.tvAuthorized.setBackgroundResource(R.drawable.shape_already_authorized_mark)
            }
        }
        // The menu order is ids 1, 2, 3, 4, 8, 5, 6, 7, minus the skipped ones. When isAuthorized
        // is 1, ids 2, 4 and 6 are left out, leaving five entries. Id 2 is also left out when
        // vipCode is "VIP1" and vipName is "SVIP".
        menus.clear()
        menus.add(PopupViewMenu(1, "重启", R.mipmap.icon_popup_restart))
        if (cloudPhone!!.isAuthorized != 1) {
            if (cloudPhone!!.vipCode == "VIP1") {
                if (cloudPhone!!.vipName != "SVIP") {
                    menus.add(PopupViewMenu(2, "续费", R.mipmap.icon_popup_continuation))
                }
            } else {
                menus.add(PopupViewMenu(2, "续费", R.mipmap.icon_popup_continuation))
            }
        }
        menus.add(PopupViewMenu(3, "恢复出厂", R.mipmap.icon_popup_restore))
        if (cloudPhone!!.isAuthorized != 1) {
            menus.add(PopupViewMenu(4, "上传文件", R.mipmap.icon_popup_upload))
        }
        menus.add(PopupViewMenu(8, "更换设备", R.mipmap.icon_popup_replace))
        menus.add(PopupViewMenu(5, "更换机型", R.mipmap.icon_popup_new_phone))
        if (cloudPhone!!.isAuthorized != 1) {
            menus.add(PopupViewMenu(6, "重命名", R.mipmap.icon_popup_update_name))
        }
        menus.add(PopupViewMenu(7, "复制ID", R.mipmap.icon_copy_id))
        adapter.notifyDataSetChanged()
    }

    fun destroy() {
        _binding = null
    }

    /**
     * Splits the time into days, hours, minutes and seconds and shows only the largest units.
     * Seconds are kept only when the smaller units are zero. For example, 90061 s gives day 1,
     * hour 1, minute 1, so the output has no seconds. 86405 s gives day 1, hour 0, minute 0, so
     * seconds (05) are shown. Days use %2d, so a single-digit day has a leading space.
     */
    private fun generateTime(time: Long): String {
        val totalSeconds = (time / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val day = hours / 24
        val sTime = if (day > 0) {
            val hour = hours - day * 24
            if (hour == 0 && minutes == 0) {
                String.format("%2d天%02d小时%02d分钟%02d秒", day, hour, minutes, seconds)
            } else {
                String.format("%2d天%02d小时%02d分钟", day, hour, minutes)
            }
        } else if (hours > 0) {
            if (minutes == 0) {
                String.format("%02d小时%02d分钟%02d秒", hours, minutes, seconds)
            } else {
                String.format("%02d小时%02d分钟", hours, minutes)
            }
        } else if (minutes > 0) {
            String.format("%02d分钟%02d秒", minutes, seconds)
        } else {
            String.format("%02d秒", seconds)
        }
        return "剩余时间:$sTime"
    }
}
