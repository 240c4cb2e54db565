/*
 * Shows the user's cloud phones either as a three-column grid or as a horizontal pager, with a
 * banner, a group filter and a sort choice, and keeps live screenshots of the shown phones up to
 * date. A pull-to-refresh sends several view-model requests, and the LiveData observers set up in
 * addObserve handle the results. The mine-phone result rebuilds allPhoneList; sortPhoneList orders
 * it into sortPhoneList and filters it by the chosen group into phoneList, the one list both
 * adapters share. Entries with negative ids are added to phoneList as receive and add cards. After
 * each list change a screenshot poll starts through singleScreenshot or multiScreenShot, which
 * pass instance codes to circulateScreenshot; one shared Disposable holds that poll, and lifecycle
 * callbacks stop and restart it.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.CommonSupportActivity
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BannerData
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.BuryingPointBody
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone
import com.nordanix.cloudphone.app.mvvm.data.GroupData
import com.nordanix.cloudphone.app.mvvm.data.GroupPhoneData
import com.nordanix.cloudphone.app.mvvm.data.PhoneModel
import com.nordanix.cloudphone.app.mvvm.data.Token03
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.app.openActivity
import com.nordanix.cloudphone.common.base.BuryingPoint
import com.nordanix.cloudphone.common.base.ChoosePhoneModelCallback
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack
import com.nordanix.cloudphone.common.base.CloudPhoneSortCallBack
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.common.util.LogUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.util.handlerActivityClick
import com.nordanix.cloudphone.common.widget.CustomRefreshHeader
import com.nordanix.cloudphone.common.widget.PagerSnapRecyclerView
import com.nordanix.cloudphone.common.widget.dialog.ChoosePhoneModelDialog
import com.nordanix.cloudphone.common.widget.dialog.CloudPhoneOperateDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog
import com.nordanix.cloudphone.common.widget.dialog.ResetCloudPhoneDialog
import com.nordanix.cloudphone.common.widget.dialog.UpdateDeviceNameDialog
import com.nordanix.cloudphone.common.widget.dialog.UpdateInstanceBrandDialog
import com.nordanix.cloudphone.common.widget.popup.SwitchGroupPopupView
import com.nordanix.cloudphone.common.widget.popup.SwitchSortPopupView
import com.nordanix.cloudphone.databinding.FragmentCloudPhoneBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit
import com.nordanix.cloudphone.common.base.BaseNewFragment

/**
 * Both adapters render the same phoneList. The fragment also listens for page changes on the
 * single-view pager, so each page change can move the screenshot poll to the new phone.
 */
@AndroidEntryPoint
class CloudPhoneFragment :
    BaseNewFragment<CloudPhoneViewModel, FragmentCloudPhoneBinding>(),
    PagerSnapRecyclerView.OnPageChangeListener {

    /**当前选中的排序*/
    private var currentSort = 0

    /**当前选中的分组*/
    private var currentGroup = 0

    /**正在操作的云手机*/
    private var checkPhone: CloudPhone? = null
    /**
     * Three-column grid for the matrix view. multiScreenShot reads visible positions from the
     * layout manager of rvMulti, not from this field.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Copy of the last non-empty banner result, kept so the banner click handler can look an item
     * up by its position.
     */
    private val banners = ArrayList<BannerData>()


    private val imageAdapter = RadiusImageAdapter()

    /**排序窗口*/
    private var sortPopupView: SwitchSortPopupView? = null

    /**分组窗口*/
    private lateinit var groupPopupView: SwitchGroupPopupView

    /**每个分组设备数量*/
    private val groupData = ArrayList<GroupData>()

    /**所有设备数据*/
    private val allGroupPhoneData = ArrayList<GroupPhoneData>()

    /**每个分组设备数据*/
    private val groupPhoneData = ArrayList<GroupPhoneData>()
    /**
     * Created on the first call to showOperateDialog and reused after that; later calls only
     * change the phone it shows.
     */
    private var operateDialog: CloudPhoneOperateDialog? = null


    /**所有设备列表*/
    private val allPhoneList = ArrayList<CloudPhone>()

    /**排序后设备列表*/
    private val sortPhoneList = ArrayList<CloudPhone>()

    /**展示的设备列表*/
    private val phoneList = ArrayList<CloudPhone>()
    /**
     * Both adapters are built lazily over the same phoneList instance, so every change to that
     * list must be followed by a notify on the adapter of the view being shown.
     */
    private val singleAdapter by lazy { CloudPhoneSingleAdapter(phoneList) }
    /**
     * Dot indicator for the single-view pager; its circle count is set to phoneList.size whenever
     * the single view is refilled.
     */
    private val circleNavigator by lazy { CircleNavigator(requestContext()) }
    private val multiAdapter by lazy { CloudPhoneAdapter(phoneList) }
    /**
     * The one screenshot poll subscription. Every path that starts a new poll or stops polling
     * disposes it and sets it to null first. onStart and onFragmentResume treat a null value as
     * meaning no poll is running.
     */
    private var disposable: Disposable? = null

    /**需要截图的设备id列表*/
    private val instanceCodes = ArrayList<String>()

    /**
     * False while the fragment is stopped or hidden; the poll checks it on every tick and ends
     * itself when it is false.
     */
    private var supportVisible = true

    /**当前显示第i个item*/
    private var currentPosition = 0

    /**
     * Filled from the phone-model result and read by showChooseBrandDialog to build the brand
     * choices.
     */
    val phoneModelList = ArrayList<PhoneModel>()


    override fun getLayoutId(): Int = R.layout.fragment_cloud_phone

    /**是否展示接收页面 true 展示  反之*/
    private var showReceive = true
    //通过sp保存showSingle变量

    /**是否单视图展示 true 单一视图 反之 矩阵视图*/
    private var showSingle = SPUtils.getInstance().getBoolean("SP_SHOW_SINGLE", false)

    /**
     * Sets up the views and listeners and starts the first refresh; the observers registered at
     * the end through addObserve receive the responses. The EventBus registration here is paired
     * with the unregister in onDestroyView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //设置刷新头
        binding.srl.setRefreshHeader(CustomRefreshHeader(requireContext()))
        //禁用加载更多
        binding.srl.setEnableLoadMore(false)
        //自动刷新
        binding.srl.autoRefresh()
        // Each refresh requests banners, groups and one device request. Which device request is
        // sent depends on showReceive, a flag the mine-phone observer overwrites from every result
        // it gets.
        binding.srl.setOnRefreshListener {
            viewModel.requestBanner()
            viewModel.requestGroupAndPhone()
            if (showReceive) {
                viewModel.requestDailyLiving()
            } else {
                viewModel.requestMinePhone()
            }
        }
        binding.banner.setAdapter(imageAdapter)
            .setIndicator(binding.indicator, false)
            .addBannerLifecycleObserver(this)
            .setOnBannerListener { data, position ->
                if (Utils.isFastClick()) return@setOnBannerListener
                // Looks the item up in banners by position instead of using the data argument, so
                // banners must match the adapter's data; the banner observer updates both
                // together.
                val bannerData = banners[position]
                handlerActivityClick(
                    bannerData.h5Url,
                    bannerData.type,
                    bannerData.vipCode,
                    requireContext()
                )
            }
        // Posted so it runs after the title bar has been laid out; it moves the bar down by the
        // status bar height.
        binding.titleBar.post(Runnable {
            val params: ConstraintLayout.LayoutParams =
                binding.titleBar.getLayoutParams() as ConstraintLayout.LayoutParams
            params.topMargin = Utils.getStatusBarSize(requireActivity())
            binding.titleBar.setLayoutParams(params)
        })

        EventBus.getDefault().register(this)
        gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvMulti.layoutManager = gridLayoutManager
        binding.rvMulti.adapter = multiAdapter

        binding.rvSingle.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvSingle.adapter = singleAdapter
        binding.rvSingle.setOnPageChangeListener(this)
        // phoneList is still empty here, so the navigator starts with no dots until a result
        // arrives.
        circleNavigator.setCircleCount(phoneList.size)
        circleNavigator.setCircleColor(Color.parseColor("#886DF3"))
        circleNavigator.setCircleClickListener { position ->
            binding.rvSingle.setCurrentPosition(position)
        }
        binding.magicIndicator.setNavigator(circleNavigator)
        // Binding the indicator to the pager keeps the dots in step with swipes; the click
        // listener above handles taps on a dot.
        binding.rvSingle.bind(binding.magicIndicator)
        // The label names the view a tap will switch to, not the current one; the toggle handler
        // in initListener follows the same rule.
        binding.tvSwitchShowType.text = if (showSingle) "宫格展示" else "单视图展示"

        // The popups are built once here and reused. initSortPopupView must run before the sort
        // button can be tapped, because that click handler dereferences sortPopupView with !!.
        initGroupPopup()
        initListener()
        initSortPopupView()
        addObserve()
    }

    /**
     * The popup reports -1 when it closes, which only resets the arrow icon; any other value is
     * the index of the chosen row in groupData. Index 0 is the all-devices row, and index n maps
     * to groupPhoneData[n - 1] because groupData has that extra row at the front. For example,
     * choosing row 2 filters sortPhoneList by the id of groupPhoneData[1].
     */
    private fun initGroupPopup() {
        groupPopupView = SwitchGroupPopupView(requestContext(),
            object : CloudPhoneOperateCallBack {
                override fun operate(type: Int) {
                    if (type == -1) {
                        binding.tvGroup.setCompoundDrawables(
                            null,
                            null,
                            Utils.getDrawable(requireContext(), R.mipmap.icon_arrow_popup_down),
                            null
                        )
                    } else {
                        // currentGroup is kept so that a later sort change applies the same filter
                        // again in sortPhoneList.
                        currentGroup = type
                        phoneList.clear()
                        if (type == 0) {
                            phoneList.addAll(sortPhoneList)
                        } else {
                            // When the group's instance list is null, no phones are added and the
                            // view ends up holding only the add card.
                            if (groupPhoneData[type - 1].instanceList != null) {
                                // The chosen group id is saved under LAST_SHOW_GROUP each time a
                                // real group is picked.
                                SPUtils.getInstance()
                                    .put("LAST_SHOW_GROUP", groupPhoneData[type - 1].id)
                                for (phone in sortPhoneList) {
                                    if (phone.groupId == groupPhoneData[type - 1].id) {
                                        phoneList.add(phone)
                                    }
                                }
                            }
                        }
                        binding.tvGroup.text =
                            "${groupData[type].groupName}(${groupData[type].instanceCount})"
                        // The trailing entry with id -1 is the add card: doAdapterItemClick opens
                        // the add screen for it, and checkCloudPhone skips it when collecting
                        // screenshot codes. This path does not add the receive card.
                        phoneList.add(CloudPhone(-1, -1, "", "", ""))
                        if (showSingle) {
                            singleAdapter.notifyDataSetChanged()
                            circleNavigator.setCircleCount(phoneList.size)
                            circleNavigator.notifyDataSetChanged()
                            // The 500 ms delay lets the list lay out the new data before the
                            // current or visible positions are read for the screenshot poll.
                            Handler().postDelayed({
                                singleScreenshot(true)
                            }, 500)
                        } else {
                            multiAdapter.notifyDataSetChanged()
                            Handler().postDelayed({
                                multiScreenShot(true)
                            }, 500)
                        }
                    }
                }
            },
            groupData
        )
    }

    /**
     * Registers every LiveData observer with the fragment as owner. All of them read and write the
     * shared lists, and they run on the main thread in whatever order the responses arrive.
     */
    private fun addObserve() {
        viewModel.liveDataLoginStatus.observe(this) {
            DialogUtils.showLoginTipsDialog(
                requestContext(), it!!
            ).showDialog()
        }
        // An empty or null banner list hides the banner block but leaves the previous banners and
        // adapter data in place.
        viewModel.liveDataBanner.observe(this) {
            if (it != null && it.isNotEmpty()) {
                banners.clear()
                banners.addAll(it)
                imageAdapter.setDatas(it)
                binding.homeBanner.visibility = View.VISIBLE
            } else {
                binding.homeBanner.visibility = View.GONE
            }
        }
        // Rebuilds groupData with one more row than groupPhoneData: first an all-devices row with
        // id -1 and the summed count, then one row per group. For groups holding 3 and 2
        // instances, groupData becomes all (5), first (3), second (2). A null or empty result
        // leaves all three group lists unchanged.
        viewModel.liveDataGroup.observe(this){
            if (it != null && it.isNotEmpty()) {
                groupData.clear()
                groupPhoneData.clear()
                groupPhoneData.addAll(it)
                allGroupPhoneData.clear()
                allGroupPhoneData.addAll(groupPhoneData)
                var count = 0
                for (phone in groupPhoneData) {
                    // A group whose instanceList is null counts as zero.
                    count += phone.instanceList?.size ?: 0
                }
                groupData.add(GroupData(-1, "所有设备", count))
                for (phone in groupPhoneData) {
                    groupData.add(
                        GroupData(
                            phone.id,
                            phone.groupName,
                            phone.instanceList?.size ?: 0
                        )
                    )
                }
            }
        }


        // Main list rebuild. A null result shows only the add panel. Otherwise allPhoneList is
        // replaced, the running poll is stopped and mineDevice is rebuilt. phoneList is then
        // refilled through sortPhoneList using the current sort and group, and cards are added at
        // the end: the receive card (id -2) only when showReceive is set, then the add card (id
        // -1).
        viewModel.liveDataMinePhone.observe(this){
            // The refresh spinner is stopped on every result, including null.
            binding.srl.finishRefresh(true)
            if (it == null) {
                binding.flAdd.visibility = View.VISIBLE
                binding.rvMulti.visibility = View.GONE
                binding.groupSingle.visibility = View.GONE
                binding.tvSwitchShowType.visibility = View.GONE
                binding.tvSort.visibility = View.GONE
            } else {
                allPhoneList.clear()
                allPhoneList.addAll(it.cloudPhones)
                phoneList.clear()
                // The old poll is stopped before the list changes; the new one starts from the
                // delayed screenshot call further down.
                if (disposable != null) {
                    disposable?.dispose()
                    disposable = null
                }
                mineDevice.clear()
                showReceive = it.showReceive
                // With no phones, the view depends on showReceive. When it is set, a list holding
                // only the receive and add cards is shown in the current view mode; when it is
                // not, the add panel replaces both lists. In both cases the group label loses its
                // arrow and the sort button is hidden.
                if (it.cloudPhones!!.isEmpty()) {
                    if (showReceive) {
                        binding.flAdd.visibility = View.GONE
                        binding.tvSwitchShowType.visibility = View.VISIBLE
                        phoneList.add(CloudPhone(-2, -1, "", "", ""))
                        phoneList.add(CloudPhone(-1, -1, "", "", ""))
                        if (showSingle) {
                            binding.rvMulti.visibility = View.GONE
                            binding.groupSingle.visibility = View.VISIBLE
                            singleAdapter.notifyDataSetChanged()
                            circleNavigator.setCircleCount(phoneList.size)
                            circleNavigator.notifyDataSetChanged()
                        } else {
                            binding.rvMulti.visibility = View.VISIBLE
                            binding.groupSingle.visibility = View.GONE
                            multiAdapter.notifyDataSetChanged()
                        }
                    } else {
                        binding.flAdd.visibility = View.VISIBLE
                        binding.rvMulti.visibility = View.GONE
                        binding.groupSingle.visibility = View.GONE
                        binding.tvSwitchShowType.visibility = View.GONE
                    }
                    binding.tvGroup.text = "所有设备"
                    binding.tvGroup.setCompoundDrawables(null, null, null, null)
                    binding.tvSort.visibility = View.GONE
                } else {
                    binding.tvSwitchShowType.visibility = View.VISIBLE
                    for (phone in allPhoneList) {
                        // Each mineDevice entry has the form
                        // vipName-deviceVersionName-instanceCode, one per phone, in allPhoneList
                        // order.
                        mineDevice.add("${phone.vipName}-${phone.deviceVersionName}-${phone.instanceCode}")
                    }
                    // The sort button is only offered when there are at least two phones.
                    binding.tvSort.visibility =
                        if (allPhoneList.size < 2) View.GONE else View.VISIBLE
                    // sortPhoneList clears and refills phoneList itself, so the cards must be
                    // added after this call, not before.
                    sortPhoneList()
                    if (showReceive) {
                        phoneList.add(CloudPhone(-2, -1, "", "", ""))
                    }
                    phoneList.add(CloudPhone(-1, -1, "", "", ""))
                    binding.flAdd.visibility = View.GONE

                    binding.tvGroup.text = "所有设备(${allPhoneList.size})"
                    binding.tvGroup.setCompoundDrawables(
                        null,
                        null,
                        Utils.getDrawable(requireActivity(), R.mipmap.icon_arrow_popup_down),
                        null
                    )
                    if (showSingle) {
                        binding.rvMulti.visibility = View.GONE
                        binding.groupSingle.visibility = View.VISIBLE
                        singleAdapter.notifyDataSetChanged()
                        circleNavigator.setCircleCount(phoneList.size)
                        circleNavigator.notifyDataSetChanged()
                        Handler().postDelayed({
                            singleScreenshot(true)
                        }, 500)
                    } else {
                        binding.rvMulti.visibility = View.VISIBLE
                        binding.groupSingle.visibility = View.GONE
                        multiAdapter.notifyDataSetChanged()
                        Handler().postDelayed({
                            multiScreenShot(true)
                        }, 500)
                    }
                }
            }
        }
        // A null result stops the poll. Otherwise an entry is used when its taskStatus is "7", or
        // when its code does not start with VM and it has a non-empty url. Its url is written to
        // every phoneList entry with the same instance code, and that row is refreshed through
        // notifyItemChanged with the screenshot payload on the adapter of the current view.
        viewModel.liveDataScreenshot.observe(this){
            if (it == null) {
                if (disposable != null) {
                    disposable?.dispose()
                    disposable = null
                }
            } else {
                for (phoneData in it) {
                    if ("7" == phoneData.taskStatus || (!phoneData.instanceCode.startsWith("VM") && phoneData.url != null && phoneData.url!!.length > 0)) {
                        for (index in phoneList.indices) {
                            if (phoneData.instanceCode == phoneList[index].instanceCode) {
                                phoneList[index].screenshot = phoneData.url
                                if (showSingle) {
                                    singleAdapter.notifyItemChanged(index, "screenshot")
                                } else {
                                    multiAdapter.notifyItemChanged(index, "screenshot")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Opens the control screen for the phone at the position returned in the token result.
        // That position was taken from phoneList when the token was requested, so it must still
        // point at the same phone when the result arrives. Nothing opens unless MainActivity is
        // the top activity, so once one control screen is on top, a second result does not open
        // another.
        viewModel.liveDataServerToken.observe(this){
            if (ActivityUtils.getTopActivity() !is MainActivity) {
                LogUtils.showLogE("current activity is not main,maybe multi click open cloud phone!")
                return@observe
            }

            hideLoading()
            // A tracking record for the control page is sent with the phone's instance code before
            // the screen opens.
            viewModel.requestBuryingPoint(
                BuryingPointBody(
                    BuryingPoint.CONTROL_CLOUD_PHONE.pageName,
                    BuryingPoint.CONTROL_CLOUD_PHONE.pageCode,
                    phoneList[it!!.position].instanceCode
                )
            )
            val intent = Intent(requireContext(), CloudPhoneControlActivity::class.java)
            intent.putExtra("deviceId", phoneList[it!!.position].instanceCode)
            intent.putExtra("device", phoneList[it!!.position] as Serializable)
            // The channel decides which extra carries the token and the deviceTag value. baidu and
            // a null channel both use deviceInfo01 with tag 01; intelligent passes hsServerTokenVo
            // as deviceInfo02; huawei packs the token fields and the instance code into a Token03
            // as deviceInfo03. Any other channel adds neither extra, and the activity starts with
            // only deviceId and device.
            when (phoneList[it.position].channelCode) {
                "baidu" -> {
                    intent.putExtra("deviceInfo01", it!!.serverToken)
                    intent.putExtra("deviceTag", "01")
                }

                "intelligent" -> {
                    intent.putExtra("deviceInfo02", it!!.hsServerTokenVo as Serializable)
                    intent.putExtra("deviceTag", "02")
                }

                "huawei" -> {
                    intent.putExtra(
                        "deviceInfo03",
                        Token03(
                            it.token,
                            it!!.serverToken,
                            it!!.sessionId,
                            it!!.controlIp,
                            it!!.controlPort,
                            it!!.traceServer,
                            phoneList[it.position].instanceCode,
                            it!!.createAt
                        ) as Serializable
                    )
                    intent.putExtra("deviceTag", "03")
                }
                null -> {
                    intent.putExtra("deviceInfo01", it!!.serverToken)
                    intent.putExtra("deviceTag", "01")

                }
            }
            startActivity(intent)
        }
        // Stores the model list, then opens the brand chooser for the single instance named in the
        // result.
        viewModel.liveDataPhoneModel.observe(this){
            if (it != null) {
                phoneModelList.clear()
                phoneModelList.addAll(it!!.modelList)
                showChooseBrandDialog(arrayListOf(it!!.instanceId))
            }
        }
        // Renames every phoneList entry whose id matches and sends a name payload to both
        // adapters, since either view may be bound.
        viewModel.liveDataUpdateName.observe(this){
            for ((i, phone) in phoneList.withIndex()) {
                if (phone.id == it!!.id) {
                    phone.instanceName = it!!.instanceName
                    singleAdapter.notifyItemChanged(i, "name")
                    multiAdapter.notifyItemChanged(i, "name")
                }
            }
        }
    }

    /**
     * The grid and pager adapters get the same item-click and settings callbacks, so both views
     * behave the same way; the remaining handlers are debounced clicks on the toolbar buttons.
     */
    private fun initListener() {
        multiAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) return@setOnItemClickListener
            LogUtils.showLogE("click position:$position")
            // phoneList[position] may be a card rather than a phone; doAdapterItemClick tells them
            // apart by id.
            doAdapterItemClick(position, phoneList[position])
        }
        multiAdapter.callback = object : CloudPhoneSettingCallBack {
            override fun callback(cloudPhone: CloudPhone) {
                // checkPhone is the phone the shared operate dialog acts on, so it must be set
                // before the dialog is shown.
                checkPhone = cloudPhone
                showOperateDialog(cloudPhone)
            }

            // Called when a phone's time runs out. Its local screenshot is deleted, and it is
            // marked expired with no screenshot in each list where its code appears. Removing its
            // code from instanceCodes takes it out of the running poll, and once that list is
            // empty the next tick ends the poll.
            override fun timeOver(cloudPhone: CloudPhone) {
                viewModel.deleteLocalScreenshot(cloudPhone.instanceCode)
                allPhoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }

                sortPhoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }
                phoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }
                instanceCodes.remove(cloudPhone.instanceCode)
            }

            override fun renewCallback(
                cloudPhone: CloudPhone,
                isTimeLimitRenew: Boolean
            ) {
                // The card's current index in phoneList is passed on; indexOf compares with equals
                // and returns -1 when the phone is no longer in the list.
                OpenCloudPhoneCallback(cloudPhone, this@CloudPhoneFragment, phoneList.indexOf(cloudPhone)).callback(true)
            }
        }
        // Image loading pauses while the grid moves and resumes when it settles; 500 ms later the
        // poll is moved to the phones now visible. No immediate request is made, so the first new
        // screenshot comes from the poll's first tick, two seconds after that.
        binding.rvMulti.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //当屏幕停止滚动时为滚动状态 SCROLL_STATE_IDLE 的时候，
                        Glide.with(requireContext()).resumeRequests()
                        Handler().postDelayed({
                            multiScreenShot()
                        }, 500)
                    }
                    else -> {
                        //由于用户的操作，屏幕产生惯性滚动时为滚动状态 SCROLL_STATE_SETTLING，
                        //由于用户的操作，屏幕正在滚动为滚动状态 SCROLL_STATE_DRAGGING,
                        //我们在滚动时停止加载
                        Glide.with(requireContext()).pauseRequests()
                    }
                }
            }
        })
        singleAdapter.setOnItemClickListener { adapter, view, position ->
            if (Utils.isFastClick()) return@setOnItemClickListener
            LogUtils.showLogE("click position:$position")
            doAdapterItemClick(position, phoneList[position])
        }
        // Same handlers as the grid adapter's callback, installed through the single adapter's
        // setter.
        singleAdapter.setCallback(object : CloudPhoneSettingCallBack {
            override fun callback(cloudPhone: CloudPhone) {
                checkPhone = cloudPhone
                showOperateDialog(cloudPhone)
            }

            override fun timeOver(cloudPhone: CloudPhone) {
                viewModel.deleteLocalScreenshot(cloudPhone.instanceCode)
                allPhoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }

                sortPhoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }
                phoneList.firstOrNull {
                    it.instanceCode == cloudPhone.instanceCode
                }?.run {
                    expireSeconds = 0
                    screenshot = null
                }
                instanceCodes.remove(cloudPhone.instanceCode)
            }

            override fun renewCallback(
                cloudPhone: CloudPhone,
                isTimeLimitRenew: Boolean
            ) {
                OpenCloudPhoneCallback(cloudPhone, this@CloudPhoneFragment, phoneList.indexOf(cloudPhone)).callback(true)
            }
        })
        // The sort popup is given the current choice before it is shown, so its check mark matches
        // currentSort.
        ClickUtils.applyGlobalDebouncing(binding.tvSort) {
            sortPopupView!!.setCheckSort(currentSort)
            XPopup.Builder(requireActivity())
                .atView(binding.tvSort)
                .isViewMode(true)
                .hasShadowBg(false)
                .offsetX(binding.tvSort.x.toInt())
                .popupPosition(PopupPosition.Bottom)
                .asCustom(sortPopupView)
                .show()
        }
        ClickUtils.applyGlobalDebouncing(binding.flAdd) { view: View ->
            openActivity(
                requestContext(), "FRAGMENT_ADD_CLOUD_PHONE"
            )
        }
        // The group popup opens only when there are phones. It marks the row at currentGroup as
        // checked and turns the arrow up; the popup's -1 report on close turns it back down.
        ClickUtils.applyGlobalDebouncing(binding.flGroup) { view: View ->
            if (allPhoneList.isEmpty()) {
                return@applyGlobalDebouncing
            }
            for ((i, data) in groupData.withIndex()) {
                data.isCheck = i == currentGroup
            }
            groupPopupView.setData(groupData)
            binding.tvGroup.setCompoundDrawables(
                null,
                null,
                Utils.getDrawable(requireContext(), R.mipmap.icon_arrow_popup_up),
                null
            )
            val builder = XPopup.Builder(requestContext())
                .atView(binding.flGroup)
                .isViewMode(true)
                .offsetX(binding.group.x.toInt())
                .popupPosition(PopupPosition.Bottom)
            builder.asCustom(groupPopupView).show()
        }
        // Switching views stops the timers of the adapter being hidden and rebinds the other
        // adapter over the same phoneList. The choice is saved under SP_SHOW_SINGLE, which is read
        // back when the fragment is created. The pager's tracked page is reset to 0.
        ClickUtils.applyGlobalDebouncing(binding.tvSwitchShowType) {
            showSingle = !showSingle
            binding.tvSwitchShowType.text = if (showSingle) "宫格展示" else "单视图展示"
            SPUtils.getInstance().put("SP_SHOW_SINGLE", showSingle)
            if (showSingle) {
                binding.groupSingle.visibility = View.VISIBLE
                binding.rvMulti.visibility = View.GONE
                multiAdapter.cancelTimers()
                singleAdapter.notifyDataSetChanged()
                currentPosition = 0
                circleNavigator.setCircleCount(phoneList.size)
                circleNavigator.notifyDataSetChanged()
            } else {
                binding.groupSingle.visibility = View.GONE
                binding.rvMulti.visibility = View.VISIBLE
                singleAdapter.cancelTimers()
                multiAdapter.notifyDataSetChanged()
            }
        }
        // Manual refresh stops the poll and both adapters' timers and returns to the all-devices
        // group; the sort choice is kept. autoRefresh then triggers the refresh layout again.
        ClickUtils.applyGlobalDebouncing(binding.flRefresh) {
            if (disposable != null) {
                disposable?.dispose()
                disposable = null
            }
            currentGroup = 0
            singleAdapter.cancelTimers()
            multiAdapter.cancelTimers()
            binding.srl.autoRefresh()
        }
        ClickUtils.applyGlobalDebouncing(binding.flBatch) {
            openActivity(requireActivity(), "FRAGMENT_BATCH_OPERATE")
        }
    }

    /**
     * A choice only takes effect when it differs from currentSort. It sorts again, adds the add
     * card, clears every shown screenshot so images from the old order are not kept, and rebinds
     * the current view. The single view scrolls back to the first page and requests a screenshot
     * at once, while the grid first waits 500 ms for layout.
     */
    private fun initSortPopupView() {
        sortPopupView =
            SwitchSortPopupView(
                requireContext(),
                object : CloudPhoneSortCallBack {
                    override fun sortCheck(position: Int, sortName: String) {
                        if (currentSort != position) {
                            currentSort = position
                            binding.tvSort.text = sortName
                            sortPhoneList()
                            // sortPhoneList has just rebuilt phoneList, so only the add card is
                            // added here, not the receive card.
                            phoneList.add(CloudPhone(-1, -1, "", "", ""))
                            for (phone in phoneList) {
                                phone.screenshot = null
                            }
                            if (showSingle) {
                                singleAdapter.notifyDataSetChanged()
                                binding.rvSingle.smoothScrollToPosition(0)
                                singleScreenshot(true)
                            } else {
                                multiAdapter.notifyDataSetChanged()
                                Handler().postDelayed({
                                    multiScreenShot(true)
                                }, 500)
                            }
                        }
                    }

                    override fun onPopupDismiss() {
                    }
                }
            )
    }

    /**
     * Orders allPhoneList by currentSort into sortPhoneList, then fills phoneList from it using
     * the currentGroup filter, the same filter the group popup applies. phoneList is cleared
     * first, so callers add any cards afterwards. Any sort value outside 1 to 5 keeps the server
     * order.
     */
    private fun sortPhoneList() {
        sortPhoneList.clear()
        when (currentSort) {
            // Sort 1 orders by device name.
            1 -> sortPhoneList.addAll(allPhoneList.sortedWith(InstanceNameComparator()))
            2 -> {
                val regex = Regex("\\d")
                // Sort 2 compares the number made of all the digits in the name, then breaks ties by
                // the full name. For example, "Phone2" comes before "Phone10".
                sortPhoneList.addAll(allPhoneList.sortedWith(ThenByInstanceNameComparator(DigitsComparator(regex))))
            }
            // Sort 3 uses only the first run of digits, read as a Long. Phone10a3 sorts as 10. A
            // name with no digits, or with a run too long for a Long, sorts as null, which
            // compareBy places before every number. Ties, including two such null keys, fall back
            // to the full name.
            3 -> {
                val regex = Regex("\\d+")
                val comparator = compareBy<CloudPhone> {
                    regex.find(it.instanceName.orEmpty())?.value?.toLongOrNull()
                }
                sortPhoneList.addAll(allPhoneList.sortedWith(comparator.thenBy { it.instanceName }))
            }
            // Sort 4 orders by time left, soonest expiry first.
            4 -> sortPhoneList.addAll(allPhoneList.sortedWith(ExpireSecondsComparator()))
            // Sort 5 first gives each phone a sortStatus rank and then orders by it. sortedBy is
            // stable, so phones with the same rank keep their server order.
            5 -> {
                preInitDeviceSortStatus()
                sortPhoneList.addAll(allPhoneList.sortedBy { it.sortStatus })
            }
            else -> sortPhoneList.addAll(allPhoneList)
        }
        phoneList.clear()
        if (currentGroup == 0) {
            phoneList.addAll(sortPhoneList)
        } else {
            // currentGroup n maps to groupPhoneData[n - 1], as in the group popup; 0 means no
            // filter.
            if (groupPhoneData[currentGroup - 1].instanceList != null) {
                SPUtils.getInstance()
                    .put("LAST_SHOW_GROUP", groupPhoneData[currentGroup - 1].id)
                for (phone in sortPhoneList) {
                    if (phone.groupId == groupPhoneData[currentGroup - 1].id) {
                        phoneList.add(phone)
                    }
                }
            }
        }
    }

    /**
     * 设备排序状态预处理分类
     *
     */
    private fun preInitDeviceSortStatus() {
        // Sets the rank used by sort 5, with checks in this order: 0 when expireSeconds is at most
        // 259200, which is 72 * 60 * 60, the upper bound of the last warning band in
        // handleOpenCloudPhone; then 2 for isAuthorized 2, 3 for isAuthorized 1, 4 under
        // maintenance, and 1 otherwise. Because of this order, a phone that is both near expiry
        // and under maintenance ranks 0. Sorting from low to high puts near-expiry phones first
        // and maintenance phones last.
        for (phone in allPhoneList) {
            if (phone.expireSeconds <= 259200) {
                phone.sortStatus = 0
            } else if (phone.isAuthorized == 2) {
                phone.sortStatus = 2
            } else if (phone.isAuthorized == 1) {
                phone.sortStatus = 3
            } else if (phone.maintenanceStatus == 1) {
                //正在维护中
                phone.sortStatus = 4
            } else {
                phone.sortStatus = 1
            }
        }
    }

    /**
     * Acts on the id of the tapped entry: -1 opens the add screen, -2 asks the view model to
     * receive a device, -3 and -4 do nothing, and any other id is treated as a real phone and
     * opened through openCloudPhone.
     */
    private fun doAdapterItemClick(
        position: Int,
        cloudPhone: CloudPhone
    ) {
        if (cloudPhone.id == -1L) {
            openActivity(
                requestContext(),
                "FRAGMENT_ADD_CLOUD_PHONE"
            )
        } else if (cloudPhone.id == -2L) {
            viewModel.requestReceiveDevice()
        } else if (cloudPhone.id != -3L && cloudPhone.id != -4L) {
            openCloudPhone(position)
        }
    }

    /**
     * Oversold phones go to the replace dialog and are never opened. When not on Wi-Fi, a network
     * tip dialog comes first, and its callback runs the expiry and maintenance checks before
     * handleOpenCloudPhone. While SP_NET_TIP_CHECK is false the tip appears every time. Once it is
     * true, the tip only reappears after more than 3 * 24 * 60 * 60 * 1000 ms, that is 259,200,000
     * ms, since the time stored under SP_NET_TIP_SHOW_TIME. On Wi-Fi the checks run at once.
     */
    private fun openCloudPhone(position: Int) {
        if (phoneList[position].overSoldDevice == true) {
            DialogUtils.showReplaceDeviceDialog(
                requestContext(), ReplaceCloudPhoneCallback(this, phoneList[position])
            ).showDialog()
        } else {
            if (!NetworkUtils.isWifiConnected()) {
                if (!SPUtils.getInstance().getBoolean("SP_NET_TIP_CHECK", false)) {
                    DialogUtils.showTipDialog(
                        requestContext(),
                        object : CommonCallBack {
                            override fun callback() {
                                if (phoneList[position].expireSeconds <= 0) {
                                    Utils.showToast("云手机已到期!")
                                } else if (phoneList[position].maintenanceStatus > 0) {
                                    Utils.showToast("云手机正在维护中，请维护结束后再连接!")
                                } else {
                                    handleOpenCloudPhone(position, phoneList.get(position))
                                }
                            }
                        }
                    ).showDialog()
                } else {
                    // A missing stored time reads as 0, so in that case the tip is shown as well.
                    val saveNetShowTime =
                        SPUtils.getInstance().getLong("SP_NET_TIP_SHOW_TIME", 0)
                    LogUtils.showLogE("保存的时间:$saveNetShowTime")
                    if (System.currentTimeMillis() - saveNetShowTime > 3 * 24 * 60 * 60 * 1000) {
                        DialogUtils.showTipDialog(
                            requestContext(),
                            object : CommonCallBack {
                                override fun callback() {
                                    if (phoneList[position].expireSeconds <= 0) {
                                        Utils.showToast("云手机已到期!")
                                    } else if (phoneList[position].maintenanceStatus > 0) {
                                        Utils.showToast("云手机正在维护中，请维护结束后再连接!")
                                    } else {
                                        handleOpenCloudPhone(position, phoneList.get(position))
                                    }
                                }
                            }
                        ).showDialog()
                    } else {
                        if (phoneList[position].expireSeconds <= 0) {
                            Utils.showToast("云手机已到期!")
                        } else if (phoneList[position].maintenanceStatus > 0) {
                            Utils.showToast("云手机正在维护中，请维护结束后再连接!")
                        } else {
                            handleOpenCloudPhone(position, phoneList.get(position))
                        }
                    }
                }
            } else {
                // Expiry is checked before maintenance, so an expired phone under maintenance only
                // gets the expiry toast.
                if (phoneList[position].expireSeconds <= 0) {
                    Utils.showToast("云手机已到期!")
                } else if (phoneList[position].maintenanceStatus > 0) {
                    Utils.showToast("云手机正在维护中，请维护结束后再连接!")
                } else {
                    handleOpenCloudPhone(position, phoneList.get(position))
                }
            }
        }
    }

    /**
     * Sorts the remaining time into day bands: under 24 hours gives term 1, under 48 hours gives
     * 2, under 72 hours gives 3, and 72 hours or more gives 4. For example, 90,000 seconds (25
     * hours) gives term 2, and the tip says less than 2 days are left. Term 4 requests the server
     * token at once; the other terms show the renewal tip, and the tip's OpenCloudPhoneCallback
     * receives the phone and position.
     */
    private fun handleOpenCloudPhone(position: Int, cloudPhone: CloudPhone) {
        val term = if (cloudPhone.expireSeconds < 24 * 60 * 60) {
            1
        } else if (24 * 60 * 60 <= cloudPhone.expireSeconds && cloudPhone.expireSeconds < 48 * 60 * 60
        ) {
            2
        } else if (48 * 60 * 60 <= cloudPhone.expireSeconds && cloudPhone.expireSeconds < 72 * 60 * 60
        ) {
            3
        } else {
            4
        }
        if (term == 4) {
            // The position sent with the request comes back in the token result, where the
            // observer uses it to index phoneList.
            viewModel.requestServerToken(position, phoneList[position].instanceCode)
        } else {
            // A missing stored time reads as 0, which is never the same day as now, so a phone
            // that has never shown the tip gets it.
            val showRenewTipTime = SPUtils.getInstance()
                .getLong("SP_SHOW_RENEW_TIP_" + cloudPhone.instanceCode, 0L)
            // The renewal tip is shown at most once per device per calendar day.
            if (!Utils.isSameDay(
                    Date(showRenewTipTime),
                    Date(System.currentTimeMillis())
                )
            ) {
                CommonTipDialog.newInstance(
                    requestContext(), "温馨提示",
                    "当前云手机剩余可用时长不足$term" + "天，云手机到期后数据将会自动清空，是否续时云手机？",
                    "晚点再说", "立即续时", false, OpenCloudPhoneCallback(cloudPhone, this, position)
                ).showDialog()
            } else {
                viewModel.requestServerToken(position, phoneList[position].instanceCode)
            }
        }
    }

    /**
     * 显示操作弹框
     *
     * @param device
     */
    private fun showOperateDialog(device: CloudPhone) {
        // The dialog and its callback are built once, on the first call, so the callback cannot
        // use the device passed at that time. Instead it looks up checkPhone, which the adapter
        // callbacks set before each call, in phoneList by instance code. Later calls only pass the
        // new device to setCloudPhone.
        if (operateDialog == null) {
            operateDialog = CloudPhoneOperateDialog.newInstance(
                requestContext(), device,
                object : CloudPhoneOperateCallBack {
                    override fun operate(type: Int) {
                        val phone = phoneList.firstOrNull {
                            it.instanceCode == checkPhone!!.instanceCode
                        }
                        if (phone == null) {
                            Utils.showToast("云手机不存在！")
                            return
                        }
                        // Types 1, 3, 4, 5 and 8 are refused while maintenanceStatus is 1. Every
                        // type, including copying the instance id, is refused once expireSeconds
                        // is 0 or less.
                        if ((type == 1 || type == 3 || type == 4 || type == 5 || type == 8) && phone.maintenanceStatus == 1) {
                            Utils.showToast("云手机正在维护中！")
                            return
                        }
                        if (phone.expireSeconds <= 0) {
                            Utils.showToast("云手机已到期!")
                            return
                        }
                        // Each type opens its own confirmation or screen: 1 a centre dialog with
                        // RestartPhoneCallback, 2 one of two support fragments, 3
                        // ResetPhoneCallback, 4 UploadFileActivity, 5 NewPhoneCallback, 6
                        // RenameCallback, 7 copies the instance id, and 8
                        // ReplaceCloudPhoneCallback.
                        when (type) {
                            1 -> {
                                CommonCenterDialog.newInstance(
                                    requireActivity(), "重启云手机",
                                    true,
                                    "云手机将在1分钟内重启，重启期间将无法进行其他操作，是否立即重启云手机？",
                                    RestartPhoneCallback(this@CloudPhoneFragment, phone)
                                ).showDialog()
                            }
                            2 -> {
                                // A customize value of "2" opens the activation-code fragment with
                                // isRenew set; any other value opens the renew fragment and passes
                                // the phone itself.
                                if (phone.customize == "2") {
                                    val intent = Intent(
                                        requestContext(),
                                        CommonSupportActivity::class.java
                                    )
                                    intent.putExtra(
                                        "EXTRA_FRAGMENT",
                                        "FRAGMENT_ACTIVATION_CODE_MAIN"
                                    )
                                    intent.putExtra("isRenew", true)
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(
                                        requestContext(),
                                        CommonSupportActivity::class.java
                                    )
                                    intent.putExtra(
                                        "EXTRA_FRAGMENT",
                                        "FRAGMENT_RENEW_CLOUD_PHONE"
                                    )
                                    intent.putExtra("cloudPhone", phone as Serializable)
                                    startActivity(intent)
                                }
                            }
                            3 -> {
                                ResetCloudPhoneDialog.newInstance(
                                    requireActivity(), ResetPhoneCallback(this@CloudPhoneFragment, phone)
                                ).showDialog()
                            }
                            4 -> {
                                val intent = Intent(
                                    requireContext(),
                                    UploadFileActivity::class.java
                                )
                                intent.putStringArrayListExtra(
                                    "instanceCodes",
                                    arrayListOf(phone.instanceCode)
                                )
                                intent.putStringArrayListExtra(
                                    "instanceNames",
                                    arrayListOf(phone.instanceName)
                                )
                                // isHW is true only for the huawei channel.
                                intent.putExtra(
                                    "isHW",
                                    phone.channelCode == "huawei"
                                )
                                startActivity(intent)
                            }
                            5 -> {
                                UpdateInstanceBrandDialog.newInstance(
                                    requestContext(), NewPhoneCallback(this@CloudPhoneFragment, phone)
                                ).showDialog()
                            }
                            6 -> {
                                UpdateDeviceNameDialog.newInstance(
                                    requireActivity(), RenameCallback(this@CloudPhoneFragment, phone)
                                ).showDialog()
                            }
                            7 -> {
                                // Copies instanceId, not instanceCode.
                                ClipboardUtils.copyText(phone.instanceId.toString())
                                Utils.showToast("复制成功")
                            }
                            8 -> {
                                DialogUtils.showReplaceDeviceDialog(
                                    requestContext(), ReplaceCloudPhoneCallback(this@CloudPhoneFragment, phone)
                                ).showDialog()
                            }
                        }
                    }
                })
        } else {
            operateDialog!!.setCloudPhone(device)
        }
        operateDialog!!.showDialog()
    }

    /**
     * Groups phoneModelList into the dialog's choices through CloudPhoneUtils.getMapByList, so
     * phoneModelList must be filled first, as the phone-model observer does. The chosen brand is
     * passed twice to requestNewPhone, together with the model, for all ids in ids.
     */
    fun showChooseBrandDialog(ids: ArrayList<Long>) {
        val brands = CloudPhoneUtils.getMapByList(phoneModelList)
        ChoosePhoneModelDialog.newInstance(
            requestContext(), brands,
            object : ChoosePhoneModelCallback {
                override fun callback(
                    brand: String,
                    model: String,
                ) {
                    viewModel.requestNewPhone(
                        ids, false, true,
                        brand, model, brand
                    )
                }
            }
        ).showDialog()
    }

    /**
     * 循环截图
     *
     */
    private fun circulateScreenshot(codes: ArrayList<String>) {
        // Makes codes the shared poll target and starts a two-second interval whose ticks run on
        // the main thread. Each tick requests screenshots for whatever instanceCodes holds at that
        // moment, so changes made by onPageSelected or timeOver take effect without a restart. A
        // tick that finds the fragment not visible, or the list empty, disposes the poll. An empty
        // codes argument returns at once and leaves any running poll and its target unchanged.
        if (codes.isEmpty()) return
        instanceCodes.clear()
        instanceCodes.addAll(codes)
        if (instanceCodes.size > 0) {
            SPUtils.getInstance()
                .getLong("SP_REFRESH_SPEED", 2000L)
            // Observable.interval waits one full period before its first emission, so the first
            // poll request goes out two seconds after this call; callers that want a screenshot at
            // once request one themselves first.
            var observable =
                Observable.interval(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Any earlier poll is disposed before the new one is stored, so disposable never holds
            // more than one subscription.
            disposable?.dispose()
            disposable = observable.subscribe {
                if (supportVisible && instanceCodes.isNotEmpty()) {
                    // The second argument is true whenever more than one code is being polled.
                    viewModel.requestScreenshot(
                        instanceCodes, instanceCodes.size > 1
                    )
                } else {
                    disposable?.dispose()
                    disposable = null
                }
            }
        }
    }

    /**
     * 获取当前单个云手机的截图
     */
     fun singleScreenshot(needScreenShot: Boolean = false) {
        // Works only on the pager's current page; -1 means there is no page. A page that fails
        // checkCloudPhone, such as a card or an expired phone, starts nothing and leaves any
        // running poll as it is. With needScreenShot set, the old poll is stopped and one request
        // is made at once, before the new poll starts.
        val position = binding.rvSingle.getCurrentPosition()
        if (position != -1) {
            if (checkCloudPhone(phoneList[position])) {
                val tempCodes = arrayListOf(phoneList[position].instanceCode)
                if (needScreenShot) {
                    if (disposable != null) {
                        disposable?.dispose()
                        disposable = null
                    }
                    viewModel.requestScreenshot(tempCodes)
                }
                circulateScreenshot(tempCodes)
            }
        }
    }

    /**
     * 获取当前可视的云手机id
     */
    fun multiScreenShot(needScreenShot: Boolean = false) {
        // Collects codes from the first to the last visible grid position, both included. Partly
        // visible cells count, because findFirstVisibleItemPosition and
        // findLastVisibleItemPosition are used despite the variable names. Positions past
        // phoneList.size and entries that fail checkCloudPhone are skipped; for example, if
        // positions 0 to 5 are visible and position 5 is the add card, at most five codes are
        // polled. An empty grid, which gives -1, or an empty code list leaves the current poll
        // running.
        val layoutManager = binding.rvMulti.layoutManager as GridLayoutManager
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstVisibleItemPosition()
        val lastCompletelyVisibleItemPosition =
            layoutManager.findLastVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition != -1 && lastCompletelyVisibleItemPosition != -1) {
            val tempCodes = ArrayList<String>()
            for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
                if (i < phoneList.size && checkCloudPhone(phoneList[i])) {
                    tempCodes.add(phoneList[i].instanceCode)
                }
            }
            if (tempCodes.isNotEmpty()) {
                if (needScreenShot) {
                    if (disposable != null) {
                        disposable?.dispose()
                        disposable = null
                    }
                    viewModel.requestScreenshot(tempCodes, true)
                }
                circulateScreenshot(tempCodes)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Polling restarts only when the host MainActivity reports page 0; the cast requires this
        // fragment to be hosted by MainActivity.
        if ((requireActivity() as MainActivity).currentPage == 0) {
            supportVisible = true
            // A null disposable means no poll is running; a running poll is left alone.
            if (disposable == null && phoneList.isNotEmpty()) {
                if (showSingle) {
                    singleScreenshot(true)
                } else {
                    multiScreenShot(true)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Polling stops whenever the fragment is stopped; onStart or onFragmentResume restart it.
        supportVisible = false
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * Same restart as onStart but without the page check; onFragmentHidden is its counterpart.
     */
    override fun onFragmentResume() {
        supportVisible = true
        if (disposable == null && phoneList.isNotEmpty()) {
            if (showSingle) {
                singleScreenshot(true)
            } else {
                multiScreenShot(true)
            }
        }
    }

    override fun onFragmentHidden() {
        supportVisible = false
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * REFRESH_ALL resets to the all-devices group and refreshes everything, REFRESH_INSTANCE
     * requests only the phone list, passing true, and REFRESH_GROUP refreshes only the group data.
     * Other event types are ignored. Events arrive between the register in initData and the
     * unregister in onDestroyView.
     */
    @Subscribe
    fun refreshFromEventBus(baseEvent: BaseEvent) {
        when (baseEvent.eventType) {
            "REFRESH_ALL" -> {
                currentGroup = 0
                binding.srl.autoRefresh()
            }
            "REFRESH_INSTANCE" -> {
                viewModel.requestMinePhone(true)
            }
            "REFRESH_GROUP" -> {
                viewModel.requestGroupAndPhone()
            }
        }
    }

    /**
     * Stops both adapters' timers and detaches them before the view goes away, and unregisters
     * from EventBus so events no longer reach a fragment without a view. The poll itself has
     * already been stopped by onStop, which runs first.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        singleAdapter.cancelTimers()
        binding.rvSingle.adapter = null
        multiAdapter.cancelTimers()
        binding.rvMulti.adapter = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs when the pager settles on a page; selecting the same page again does nothing. A card
     * page clears instanceCodes, so the next tick ends the poll. For a valid phone, a live poll
     * has its target replaced in place so its next tick asks for the new phone; otherwise a fresh
     * poll starts with an immediate request.
     */
    override fun onPageSelected(position: Int) {
        LogUtils.showLogE("onPageSelected -- position = $position")
        if (position != currentPosition && position != -1) {
            currentPosition = position
            if (phoneList[position].id < 0) {
                instanceCodes.clear()
            } else {
                if (checkCloudPhone(phoneList[position])) {
                    if (disposable != null && !disposable!!.isDisposed) {
                        instanceCodes.clear()
                        instanceCodes.add(phoneList[position].instanceCode)
                    } else {
                        singleScreenshot(true)
                    }
                }
            }
        }
    }

    /**
     * A phone qualifies for screenshots only with an id above 0, overSoldDevice exactly false,
     * maintenanceStatus 0 and time left. Cards with negative ids always fail.
     */
    private fun checkCloudPhone(cloudPhone: CloudPhone): Boolean {
        return cloudPhone.run {
            id > 0 && overSoldDevice == false && maintenanceStatus == 0 && expireSeconds > 0
        }
    }

    companion object {
        /**
         * Kept in the companion, so it outlives any single fragment and is shared by every
         * instance; the mine-phone observer clears and refills it.
         */
        val mineDevice = ArrayList<String>()

        fun newInstance(): CloudPhoneFragment {
            return CloudPhoneFragment()
        }
    }
}
