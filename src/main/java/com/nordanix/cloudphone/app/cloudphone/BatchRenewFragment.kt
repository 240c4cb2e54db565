/*
 * Lets the user pick cloud phones to renew, split into tabs by VIP name and, within each tab, into
 * groups by formatted version name. The view model's group data is filtered, sorted and bucketed
 * into vipMap, and one tab's groups are copied into deviceList for groupAdapter. Tab clicks, group
 * and child check callbacks and the check-all row all change the isCheck flags in deviceList in
 * place, then update chooseCount and the bottom bar. The confirm button sends the checked phones
 * to RenewCloudPhoneFragment.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.VipTab
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.BatchOperationCheckChange
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.databinding.FragmentBatchRenewBinding
import dagger.hilt.android.AndroidEntryPoint
import com.nordanix.cloudphone.common.base.BaseNewFragment

@AndroidEntryPoint
class BatchRenewFragment : BaseNewFragment<CloudPhoneViewModel, FragmentBatchRenewBinding>() {

    /**
     * Tab models shown by tabAdapter; the adapter holds this same list, so changes must be
     * followed by notifyDataSetChanged.
     */
    private val vips = ArrayList<VipTab>()
    private val tabAdapter = VipTabAdapter(vips)

    /**
     * Groups of the selected tab only; it is refilled in place because groupAdapter holds this
     * list instance.
     */
    private val deviceList = ArrayList<GroupPhoneData>()
    private val groupAdapter = BatchVipAdapter(deviceList)

    /**
     * Built once per data load; the key is the tab's vipName, not the VipTab object.
     */
    private val vipMap = HashMap<String, ArrayList<GroupPhoneData>>() //vip批次和device关系

    /**
     * Number of checked phones in deviceList; it drives the count label, the bottom bar and the
     * confirm button's early return.
     */
    private var chooseCount = 0
    /**
     * Toggles on each check-all click; nothing else in this fragment resets it.
     */
    private var allCheck = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_batch_renew
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs after the view is laid out, then pushes the back button down by the status bar
        // height; the cast assumes ivBack sits in a ConstraintLayout.
        binding.ivBack.post{
            val lp = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
            lp.setMargins(0, Utils.getStatusBarSize(requestContext()), 0, 0)
            binding.ivBack.layoutParams = lp
        }
        ClickUtils.applyGlobalDebouncing(binding.ivBack){
            back()
        }

        binding.rvVip.layoutManager = LinearLayoutManager(requestContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvVip.adapter = tabAdapter
        binding.rvCloudPhone.layoutManager = LinearLayoutManager(requestContext())
        binding.rvCloudPhone.adapter = groupAdapter

        // Switching tabs replaces the group list, clears every check in the new tab and hides the
        // bottom bar. A click on the tab that is already checked is ignored.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            if (vips[position].isCheck)return@setOnItemClickListener
            vips.forEachIndexed { index, vipTab -> vipTab.isCheck = position == index;  }
            tabAdapter.notifyDataSetChanged()
            deviceList.clear()
            deviceList.addAll(vipMap[vips[position].vipName] ?: ArrayList<GroupPhoneData>())
            deviceList.forEach {
                it.isCheck = false
                it.instanceList?.forEach { it.isCheck = false }
            }
            chooseCount = 0
            binding.flBottom.visibility = View.GONE
            groupAdapter.notifyDataSetChanged()
        }

        // Group and child checks keep the selection within one group: checking one group or one of
        // its phones unchecks every other group.
        groupAdapter.setCallback(object : BatchOperationCheckChange{
            override fun groupCheckChange(groupId: Int) {
                // The non-null assertion requires the adapter to report a group id that exists in
                // deviceList.
                val data = deviceList.find { it.id == groupId }!!
                // A click on a checked group clears all selection. Otherwise that group and all
                // its phones are checked and the others are cleared.
                if (data.isCheck){
                    deviceList.forEach {
                        it.isCheck = false
                        it.instanceList?.forEach { it.isCheck = false }
                    }
                    chooseCount = 0
                }else{
                    deviceList.forEachIndexed { index, groupPhoneData ->
                        if (groupPhoneData.id != groupId){
                            deviceList[index].isCheck = false
                            deviceList[index].instanceList?.forEach { it.isCheck = false }
                        }else{
                            deviceList[index].isCheck = true
                            deviceList[index].instanceList?.forEach { it.isCheck = true }
                        }
                    }
                    // For example, checking a group with 3 phones gives chooseCount 3; a group
                    // with a null instanceList gives 0, which hides the bar.
                    chooseCount = data.instanceList?.size ?: 0
                }
                groupAdapter.notifyDataSetChanged()
                // The total counts phones in every group of the current tab, not just the chosen
                // group.
                var totalCount = 0
                deviceList.forEach { totalCount += it.instanceList?.size ?: 0 }
                binding.tvChooseCount.text = "已选择${chooseCount}/${totalCount}台"
                if (chooseCount == 0){
                    binding.flBottom.visibility = View.GONE
                }else{
                    binding.flBottom.visibility = View.VISIBLE
                    binding.btnConfirm.text = "${chooseCount}台VIP云手机续费"
                }
            }

            override fun childCheckChange(groupId: Int, childId: Long) {
                // Read before toggling, so the new state is the opposite of this phone's current
                // flag.
                val cloudPhone = deviceList.find { it.id == groupId }!!.instanceList!!.find { it.id == childId }!!
                deviceList.forEachIndexed { index, groupPhoneData ->
                    if (groupPhoneData.id != groupId){
                        deviceList[index].isCheck = false
                        deviceList[index].instanceList?.forEach { it.isCheck = false }
                    }else{
                        deviceList[index].instanceList?.forEach {
                            if (it.id == childId) it.isCheck = !cloudPhone.isCheck
                        }
                        // For example, in a 4-phone group with 2 already checked, checking one
                        // more gives 3. Since 3 is not 4, the group box stays unchecked; checking
                        // the fourth phone gives 4 and checks the group.
                        chooseCount = deviceList[index].instanceList!!.filter { it.isCheck }.size
                        deviceList[index].isCheck = chooseCount == deviceList[index].instanceList!!.size
                    }
                }
                groupAdapter.notifyDataSetChanged()
                var totalCount = 0
                deviceList.forEach { totalCount += it.instanceList?.size ?: 0 }
                binding.tvChooseCount.text = "已选择${chooseCount}/${totalCount}台"
                if (chooseCount == 0){
                    binding.flBottom.visibility = View.GONE
                }else{
                    binding.flBottom.visibility = View.VISIBLE
                    binding.btnConfirm.text = "${chooseCount}台VIP云手机续费"
                }
            }
        })

        // Check-all works across every group of the current tab, unlike the group and child
        // callbacks, which allow only one group.
        binding.llCheckAll.setOnClickListener {
            var totalCount = 0
            deviceList.forEach { totalCount += it.instanceList?.size ?: 0 }
            if (allCheck){
                chooseCount = 0
                binding.tvChooseCount.text = "已选择0/${totalCount}台"
                binding.flBottom.visibility = View.GONE
                binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_uncheck)
                deviceList.forEach {
                    it.isCheck = false
                    it.instanceList?.forEach { it.isCheck = false }
                }
            }else{
                // After check-all, chooseCount equals the tab's total, for example 5/5 for two
                // groups of 2 and 3 phones.
                chooseCount = totalCount
                binding.tvChooseCount.text = "已选择${totalCount}/${totalCount}台"
                binding.flBottom.visibility = View.VISIBLE
                binding.btnConfirm.text = "${totalCount}台VIP云手机续费"
                binding.ivCheck.setImageResource(R.mipmap.icon_renew_device_check)
                deviceList.forEach {
                    it.isCheck = true
                    it.instanceList?.forEach { it.isCheck = true }
                }
            }
            allCheck = !allCheck
            groupAdapter.notifyDataSetChanged()
        }

        ClickUtils.applyGlobalDebouncing(binding.btnConfirm){
            // Guards against an empty selection even if the button is still reachable.
            if (chooseCount == 0) return@applyGlobalDebouncing
            val cloudPhoneList = ArrayList<CloudPhone>()
            // Collects checked phones in group order, then phone order.
            deviceList.forEach {
                it.instanceList?.forEach { if (it.isCheck) cloudPhoneList.add(it) }
            }
            replaceFragment(RenewCloudPhoneFragment.newInstance(cloudPhoneList))
        }

        // A null or empty emission changes nothing.
        viewModel.liveDataGroup.observe(this){
            if (!it.isNullOrEmpty()){
                val cloudPhoneList = ArrayList<CloudPhone>()
                it.forEach {
                    it.instanceList?.forEach { cloudPhone ->
                        if(cloudPhone.isAuthorized != 1 && cloudPhone.customize != "2"){
                            if (cloudPhone.vipCode == "VIP1"){
                                if (cloudPhone.vipName != "SVIP")
                                    cloudPhoneList.add(cloudPhone)
                            }else{
                                cloudPhoneList.add(cloudPhone)
                            }
                        }
                    }
                }
                // If no phone passes the filter, the user gets a toast and the fragment closes.
                if (cloudPhoneList.isEmpty()){
                    Utils.showToast("没有符合续费条件的云手机！")
                    back()
                }else{
                    binding.tvChooseCount.text = "已选择0/${cloudPhoneList.size}台"

                    // Sorting by vipCode, then channelCode, puts phones of the same VIP code next
                    // to each other, so a tab can be built from consecutive runs.
                    cloudPhoneList.sortWith(compareBy<CloudPhone>{it.vipCode}.thenBy { it.channelCode })

                    //vip/批次分组
                    val vipGroup = HashMap<VipTab, ArrayList<CloudPhone>>()

                    // The first phone must have non-null vipName and vipCode; every later phone
                    // needs them only when it starts a new tab.
                    var tab = VipTab(cloudPhoneList[0].vipName!!, cloudPhoneList[0].vipCode!!)
                    cloudPhoneList.forEach {
                        // A new VipTab object is made whenever vipName differs from the previous
                        // phone's; consecutive phones share one object as their map key.
                        if (it.vipName != tab.vipName){
                            tab = VipTab(it.vipName!!, it.vipCode!!)
                        }
                        vipGroup.getOrPut(tab){ ArrayList() }.add(it)
                    }

                    //vip => vip批次
                    val vipTripartite = HashMap<VipTab, HashMap<String, ArrayList<CloudPhone>>>()
                    vipGroup.forEach {
                        val tmpMap = HashMap<String, ArrayList<CloudPhone>>()
                        // The version key is the versionName that formatVipVersion gives for
                        // "channelCode-deviceVersionCode".
                        var lastVipVersion = CloudPhoneUtils.formatVipVersion("${it.value[0].channelCode}-${it.value[0].deviceVersionCode}").versionName
                        it.value.forEach { cloudPhone ->
                            //同一个key 分到同一个数组
                            if (CloudPhoneUtils.formatVipVersion("${cloudPhone.channelCode}-${cloudPhone.deviceVersionCode}").versionName != lastVipVersion){
                                lastVipVersion = CloudPhoneUtils.formatVipVersion("${cloudPhone.channelCode}-${cloudPhone.deviceVersionCode}").versionName
                            }
                            tmpMap.getOrPut(lastVipVersion){ ArrayList() }.add(cloudPhone)
                        }
                        // Each tab maps to its version-name buckets, in HashMap iteration order.
                        vipTripartite.put(it.key, tmpMap)
                    }

                    //按vipCode排序
                    vipGroup.keys.sortedBy { it.vipCode }.forEachIndexed { index, t ->
                        vips.add(t)
                        // count becomes the group id: 0, 1, 2 and so on within one tab. Ids repeat
                        // across tabs, which is fine because deviceList only ever holds one tab.
                        val tmpList = ArrayList<GroupPhoneData>()
                        var count = 0
                        vipTripartite[t]?.forEach { (key, value) ->
                            value.forEach {
                                // Each phone records the id of the group it was placed in.
                                it.customGroupId = count
                            }
                            tmpList.add(GroupPhoneData(count, key, value))
                            count ++
                        }
                        // A later tab with the same vipName would overwrite an earlier entry here.
                        vipMap[t.vipName] = tmpList
                    }

                    // The first tab (lowest vipCode) is preselected and its groups are shown.
                    if (vips.isNotEmpty()){
                        vips[0].isCheck = true
                        deviceList.clear()
                        deviceList.addAll(vipMap[vips[0].vipName] ?: ArrayList<GroupPhoneData>())
                    }
                    tabAdapter.notifyDataSetChanged()
                    groupAdapter.notifyDataSetChanged()
                }
            }
        }
        // The response arrives through liveDataGroup, whose observer is registered above.
        viewModel.requestGroupAndPhone(true)
    }

    companion object {
        fun newInstance(): BatchRenewFragment {
            return BatchRenewFragment()
        }
    }
}
