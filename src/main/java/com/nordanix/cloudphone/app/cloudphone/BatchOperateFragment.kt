/*
 * Shows the user's cloud phones by group, lets them tick single phones, whole groups or
 * everything, and runs a grid menu action on the ticked phones. Each onStart asks the view model
 * for groups; the liveDataGroup observer filters the phones, refills deviceList in place and
 * resets the selection. Adapter callbacks and the select-all row keep the tvCheckCount text
 * current, and other code reads that text back as the integer selection count. A menu click
 * gathers the checked phones and, by menu id, opens a dialog or screen or calls a view model
 * request. Phone models are fetched once in initData and cached for the brand chooser.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.PhoneModel
import com.nordanix.cloudphone.app.mvvm.data.PopupViewMenu
import com.nordanix.cloudphone.app.mvvm.data.UpdateMultiDeviceNameBody
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.common.base.ChoosePhoneModelCallback
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.base.UpdateNameCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.dialog.ChoosePhoneModelDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.ResetCloudPhoneDialog
import com.nordanix.cloudphone.common.widget.dialog.UpdateDeviceNameDialog
import com.nordanix.cloudphone.common.widget.dialog.UpdateInstanceBrandDialog
import com.nordanix.cloudphone.databinding.FragmentBatchOperateBinding
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import com.nordanix.cloudphone.common.base.BaseNewFragment

/**
 * 批量操作
 */
@AndroidEntryPoint
class BatchOperateFragment : BaseNewFragment<CloudPhoneViewModel, FragmentBatchOperateBinding>() {
    companion object {
        fun newInstance(): BatchOperateFragment {
            return BatchOperateFragment()
        }
    }
    /**
     * Whether the select-all row is on; llCheckAll flips it, and onStart and every group reload
     * set it back to false.
     */
    private var allCheck = false
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place and
     * then notified, never reassigned.
     */
    private val deviceList = ArrayList<GroupPhoneData>()
    private val groupAdapter = BatchOperationAdapter(deviceList)
    /**
     * Shared with menuAdapter the same way; loadMenuData fills it.
     */
    private val menus = ArrayList<PopupViewMenu>()
    private val menuAdapter = PopupMenuAdapter(menus)
    /**
     * Cached models for the brand chooser; it stays empty until liveDataPhoneModel delivers a
     * non-null value.
     */
    private val phoneModelList = ArrayList<PhoneModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_batch_operate
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "批量操作"

        //云手机
        binding.rvGroup.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvGroup.adapter = groupAdapter
        //菜单
        binding.rvMenu.layoutManager = GridLayoutManager(requireActivity(), 4)
        binding.rvMenu.adapter = menuAdapter
        loadMenuData()
        //选中变化
        groupAdapter.setCallback(object : BatchOperationCheckChange{
            override fun groupCheckChange(groupId: Int) {
                // The count shown in tvCheckCount is the running selection total; here it is
                // recounted from every phone's check flag, which the adapter has already set to
                // the group's new state when this runs.
                var count = 0
                deviceList.forEach{
                    count += it.instanceList?.count { phone -> phone.isCheck } ?: 0
                }
                binding.tvCheckCount.text = "$count"
            }

            override fun childCheckChange(groupId: Int, childId: Long) {
                // Adjusts the shown count by one instead of recounting. It relies on the adapter
                // having already set the child's isCheck to its new state, e.g. "3" with the child
                // now checked gives 4. If no phone in the group matches childId, the count is
                // unchanged.
                var count = binding.tvCheckCount.text.toString().toInt()
                deviceList.forEach{
                    if(it.id == groupId){
                        it.instanceList!!.forEach {
                            if(it.id == childId){
                                if(it.isCheck){
                                    count ++
                                }else{
                                    count --
                                }
                            }
                        }
                    }
                }
                binding.tvCheckCount.text = "$count"
            }

        })
        //菜单点击
        menuAdapter.setOnItemClickListener { _, _, position ->
            if(binding.tvCheckCount.text.toString().toInt() == 0 && menus[position].id != 6 && menus[position].id != 8){
                Utils.showToast("请选择云手机")
                return@setOnItemClickListener
            }
            // Rebuilt on every click from the current check flags, in group order; the dialog
            // callbacks below use this list as it was at click time.
            val selectedList = ArrayList<CloudPhone>()
            deviceList.forEach{
                it.instanceList?.forEach {
                    if(it.isCheck){
                        selectedList.add(it)
                    }
                }
            }
            //执行
            when(menus[position].id){
                1 -> {//重启
                    CommonCenterDialog.newInstance(requireActivity(), "重启云手机", true, "云手机将在1分钟内重启，重启期间将无法进行其他操作，是否立即重启云手机？",
                        object : CommonCallBack {
                            override fun callback() {
                                showRefreshLoading("重启云手机")
                                viewModel.requestRestartPhone(selectedList.map { it.instanceCode } as ArrayList<String>)
                            }
                        }).showDialog()
                }
                2 -> {//恢复出厂
                    ResetCloudPhoneDialog.newInstance(requireActivity(), object : CommonCallBack{
                        override fun callback() {
                            showRefreshLoading("正在恢复出厂")
                            viewModel.requestResetPhone(selectedList.map { it.instanceCode } as ArrayList<String>)
                        }
                    }).showDialog()
                }
                3 -> {//上传文件
                    val channelList = ArrayList<String>()
                    // Holds each selected phone's channelCode. hasHW is true if any selected
                    // phone's channel is "huawei", and hasOther is true if any is "intelligent",
                    // "baidu" or "huoshan", so a mixed selection sets both.
                    val instanceCodeList = selectedList.map { it.channelCode } as ArrayList<String>
                    val instanceCodes = selectedList.map { it.instanceCode } as ArrayList<String>
                    val instanceAndName = selectedList.map { it.instanceName } as ArrayList<String>
                    channelList.addAll(instanceCodeList)
                    val hasHW : Boolean = channelList.contains("huawei")
                    val hasOther : Boolean  = channelList.contains("intelligent") || channelList.contains("baidu") || channelList.contains("huoshan")
                    val intent = Intent(requestContext(), UploadFileActivity::class.java)
                    intent.putStringArrayListExtra("instanceCodes", instanceCodes)
                    intent.putStringArrayListExtra("instanceNames", instanceAndName)
                    intent.putExtra("hasHW", hasHW)
                    intent.putExtra("hasOther", hasOther)
                    // With exactly one phone, isHW equals hasHW and tells the target whether that
                    // single phone is on the "huawei" channel.
                    if(instanceCodes.size ==1){
                        intent.putExtra("isHW", hasHW)
                    }
                    startActivity(intent)
                }
                4 -> {//切换机型
                    UpdateInstanceBrandDialog.newInstance(requestContext(), object : CommonCallBack{
                        override fun checkCallback(id: Int) {
                            //3：指定品牌型号
                            if(id == 3){
                                showChooseBrandDialog(selectedList.map { it.id } as ArrayList<Long>)
                            }else{
                                viewModel.requestNewPhone(selectedList.map { it.id } as ArrayList<Long>, id == 1)
                            }
                        }
                    }).showDialog()
                }
                5 -> {//重命名
                    UpdateDeviceNameDialog.newInstance(requireActivity(), object : UpdateNameCallBack{
                        override fun callback(name: String) {
                            // An empty name is ignored, with no loading shown and no request sent.
                            if(name.isNotEmpty()){
                                showRefreshLoading("重命名中")
                                viewModel.requestUpdateMultiDeviceName(UpdateMultiDeviceNameBody(selectedList.map { it.id } as ArrayList<Long>,name))
                            }
                        }

                    }).showDialog()
                }
                6 -> {//管理分组
                    openActivity(requestContext(), "FRAGMENT_GROUP_MANAGE")
                }
                7 -> {//复制ID
                    // Joins the instanceId values with commas, e.g. ids 12 and 34 copy as "12,34".
                    val idList = ArrayList<Long>()
                    idList.addAll(selectedList.map { it.instanceId })
                    ClipboardUtils.copyText(idList.joinToString(separator = ","))
                    Utils.showToast("复制成功")
                }
                8 ->{//批量续费
                    openActivity(requestContext(), "FRAGMENT_BATCH_RENEW")
                }
            }
        }
        //全选
        binding.llCheckAll.setOnClickListener {
            // The total phone count across all groups, shown when this click selects everything.
            var count = 0
            deviceList.forEach{
               count +=  it.instanceList?.size ?: 0
            }
            // Sets every group flag and every phone flag to match the new state. allCheck is
            // flipped afterwards, and the whole list is redrawn because every row may change.
            if(allCheck){
                binding.tvCheckCount.text = "0"
                binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_uncheck)
                deviceList.forEach{
                    it.isCheck = false
                    it.instanceList?.forEach {
                        it.isCheck = false
                    }
                }
            }else{
                binding.tvCheckCount.text = "$count"
                binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_check)
                deviceList.forEach{
                    it.isCheck = true
                    it.instanceList?.forEach {
                        it.isCheck = true
                    }
                }
            }
            allCheck = !allCheck
            groupAdapter.notifyDataSetChanged()
        }

        // Requested early so the model cache is likely filled before the user opens the brand
        // chooser.
        viewModel.requestPhoneModel()
        addObserve()
    }

    /**
     * Reloads groups whenever the fragment becomes visible again, e.g. after returning from
     * another screen. The selection display is cleared at once, and the group observer clears it
     * again when the data arrives.
     */
    override fun onStart() {
        super.onStart()
        viewModel.requestGroupAndPhone(true)
        allCheck = false
        binding.tvCheckCount.text = "0"
        binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_uncheck)
    }

    /**
     * If the cache is empty, the user gets a toast and a fresh model request, and must try again
     * after it arrives. Otherwise CloudPhoneUtils.getMapByList builds the map the chooser dialog
     * displays.
     */
    private fun showChooseBrandDialog(ids: ArrayList<Long>) {
        if(phoneModelList.isEmpty()){
            Utils.showToast("未获取到品牌型号信息，请稍后再试！")
            viewModel.requestPhoneModel()
            return
        }
        val map = CloudPhoneUtils.getMapByList(phoneModelList)
        ChoosePhoneModelDialog.newInstance(requestContext(), map, object : ChoosePhoneModelCallback{
            override fun callback(brand: String, model: String) {
                // The chosen brand is passed twice, together with the ids and the two fixed flags
                // false and true.
                viewModel.requestNewPhone(ids, false, true, brand, model,brand)
            }

        }).showDialog()
    }

    /**
     * The id, not the list position, decides the action in the click handler. Ids 6 and 8 are
     * exempt from the selection check.
     */
    private fun loadMenuData() {
        menus.clear()
        menus.add(PopupViewMenu(1, "重启", R.mipmap.icon_popup_restart))
        menus.add(PopupViewMenu(2, "恢复出厂", R.mipmap.icon_popup_restore))
        menus.add(PopupViewMenu(3, "上传文件", R.mipmap.icon_popup_upload))
        menus.add(PopupViewMenu(4, "更换机型", R.mipmap.icon_popup_new_phone))
        menus.add(PopupViewMenu(5, "重命名", R.mipmap.icon_popup_update_name))
        menus.add(PopupViewMenu(6, "管理分组", R.mipmap.icon_manage_group))
        menus.add(PopupViewMenu(8, "批量续费", R.mipmap.icon_popup_continuation))
        menus.add(PopupViewMenu(7, "复制ID", R.mipmap.icon_copy_id))
        menuAdapter.notifyDataSetChanged()
    }

    private fun addObserve() {
        viewModel.liveDataGroup.observe(this, Observer {
            // A null or empty result only shows the empty layout; deviceList, the adapter and the
            // count keep their previous contents.
            if(it.isNullOrEmpty()){
                binding.llEmpty.visibility = View.VISIBLE
            }else{
                binding.llEmpty.visibility = View.GONE
                deviceList.clear()
                val list = ArrayList<GroupPhoneData>()
                it.forEach {it1->
                    val phoneList = ArrayList<CloudPhone>()
                    it1.instanceList?.forEach{
                        // A phone is kept only when replaceFlag is not 1, isAuthorized is not 1
                        // and overSoldDevice equals false. Each kept phone is unchecked so the
                        // count can restart at 0.
                        if(it.replaceFlag != 1 && it.isAuthorized != 1 && it.overSoldDevice == false){
                            it.isCheck = false
                            phoneList.add(it)
                        }
                    }
                    // Every group is rebuilt unchecked, including groups with no remaining phones,
                    // which get an empty list.
                    list.add(GroupPhoneData(it1.id,it1.groupName,phoneList,false))
                }
                deviceList.addAll(list)
                // deviceList already holds its own references to the groups, so clearing this
                // temporary list does not empty it.
                list.clear()
                groupAdapter.notifyDataSetChanged()
                // Every reloaded phone is unchecked, so the count, icon and allCheck start again.
                allCheck = false
                binding.tvCheckCount.text = "0"
                binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_uncheck)
            }
        })
        viewModel.liveDataPhoneModel.observe(this, Observer {
            // Replaces the whole cache, so a repeated request does not add duplicate models.
            if(it != null){
                phoneModelList.clear()
                phoneModelList.addAll(it.modelList)
            }
        })

        viewModel.liveDataUpdateMultiName.observe(this, Observer {
            // After a successful rename, the groups are reloaded so the new names show.
            // REFRESH_INSTANCE is posted on the default EventBus so other subscribers can refresh
            // as well.
            if(it == true){
                showRefreshLoading()
                viewModel.requestGroupAndPhone(true)
                EventBus.getDefault().post(BaseEvent("REFRESH_INSTANCE"))
            }
        })
    }
}
