/*
 * Shows a tab bar of standard packages, each tab holding an AddCloudPhoneDetailFragment, and
 * follows a purchase through a result dialog that polls the view model for the order's outcome.
 * initData requests the package list; when its JSON arrives, it fills the title and page lists and
 * builds the tabs with initTab. requestPayResult creates and shows the dialog and asks for the
 * first result. The liveDataPayResult observer then asks again on a timer while that dialog stays
 * open, and shares reqCount and payResultDialog with requestPayResult. Dialog buttons return to
 * MainActivity, copy the order number and open customer service through a config lookup, or reopen
 * the current tab's order confirmation.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.mvvm.data.BaseEvent
import com.nordanix.cloudphone.app.mvvm.data.StandardPackage
import com.nordanix.cloudphone.app.mvvm.viewmodel.CloudPhoneViewModel
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.CommonViewPagerAdapter
import com.nordanix.cloudphone.common.widget.ScaleColorPagerTitleView
import com.nordanix.cloudphone.common.widget.dialog.CommonCenterDialog
import com.nordanix.cloudphone.common.widget.dialog.PayResultDialog
import com.nordanix.cloudphone.databinding.FragmentAddCloudPhoneMainBinding
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.nordanix.cloudphone.common.base.BasePayFragment

@AndroidEntryPoint
class AddCloudPhoneMainFragment :
    BasePayFragment<CloudPhoneViewModel, FragmentAddCloudPhoneMainBinding>() {

    /**
     * Dialog of the order currently being followed. Both polling timers check that it is still
     * showing, so dismissing it stops further result requests.
     */
    var payResultDialog: PayResultDialog? = null

    /**
     * Kept index-aligned with mFragmentList: entry i is the title of page i, because both are
     * appended together in the package loop.
     */
    private val magicTabList = ArrayList<String>()
    private var mFragmentList=ArrayList<Fragment>()
    /**
     * Counts result checks for the current order. It is reset to 1 for each order; on a third
     * non-success reply the dialog shows failure.
     */
    private var reqCount = 1
    /**
     * The non-null assertion needs the "vipCode" argument, which newInstance always sets.
     */
    private val vipCode by lazy { requireArguments().getString("vipCode")!! }
    private val isBatch by lazy { requireArguments().getBoolean("isBatch") }

    companion object {
        fun newInstance(vipCode: String, isBatch: Boolean = false): AddCloudPhoneMainFragment {
            val f = AddCloudPhoneMainFragment()
            f.arguments = bundleOf("vipCode" to vipCode, "isBatch" to isBatch)
            return f
        }
    }

    override fun getLayoutId() = R.layout.fragment_add_cloud_phone_main

    /**
     * Lifecycle owner for all three observers is the fragment itself.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Posted so it runs after layout. The back button's top margin then equals the status bar
        // height, keeping it below the bar.
        binding.ivBack.post {
            val params = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, Utils.getStatusBarSize(requestContext()), 0, 0)
            binding.ivBack.setLayoutParams(params)
        }

        binding.ivBack.setOnClickListener {
            back()
        }

        //获取标准套餐列表
        viewModel.requestStandardPackage("app.standard.package")
        viewModel.liveDataStandardPackage.observe(this) {
            // An empty string is ignored, so no tabs are built until a non-empty list arrives.
            if (it.isNotEmpty()) {
                val list = GsonUtils.fromJson<ArrayList<StandardPackage>>(
                    it,
                    object : TypeToken<List<StandardPackage>>() {}.type
                )
                // The tab opened first is the one of vipCode among the tabs, or the first tab when
                // none matches.
                var currentTab = 0
                // Packages with no channel go to every install. Others are kept only when their
                // channel matches this install's channel.
                list.forEach { it ->
                    // An empty install channel falls back to the default channel name
                    if (it.channel.isNullOrEmpty() || it.channel == ChannelReaderUtil.getChannel(App.mApplication)?.ifEmpty { "nordanix" }) {
                        if (it.vipCode == this.vipCode) currentTab = mFragmentList.size
                        magicTabList.add(it.vipName)
                        mFragmentList.add(AddCloudPhoneDetailFragment.newInstance(it.vipCode,isBatch))
                    }
                }
                initTab(currentTab)
            }
        }

        viewModel.liveDataPayResult.observe(this) {
            // Success with an instanceStatus of 1 broadcasts "REFRESH_ALL". Any other
            // instanceStatus re-asks every 1000 ms, with no limit, for as long as the dialog is
            // open.
            if (it != null && it.orderStatus == "SUCCESS") {
                if (it.instanceStatus==1){
                    EventBus.getDefault().post(BaseEvent("REFRESH_ALL"))
                }else{
                    Handler().postDelayed({
                        if (payResultDialog != null && payResultDialog!!.isShowing) {
                            viewModel.requestPayResult(orderNo)
                        }
                    }, 1000)
                }
                payResultDialog?.setPayResult(payResult = true,instanceStatus = it.instanceStatus)
            } else {
                // Trace: the first failing reply moves reqCount from 1 to 2 and retries after 1500
                // ms. The second moves it to 3 and retries. The third finds 3 and reports failure,
                // so there are three checks in all.
                if (reqCount == 3) {
                    payResultDialog?.setPayResult(false)
                } else {
                    reqCount++
                    Handler().postDelayed({
                        if (payResultDialog != null && payResultDialog!!.isShowing) {
                            viewModel.requestPayResult(orderNo)
                        }
                    }, 1500)
                }
            }
        }
        viewModel.liveDataSysConfigValue.observe(this) {
            // The double negation reads as "null or empty": then customer service opens with no
            // argument, otherwise with the configured value.
            if (!it.isNullOrEmpty().not()) {
                CloudPhoneUtils.openWechatKF(requestContext())
            }else{
                CloudPhoneUtils.openWechatKF(requestContext(),it)
            }
        }
    }

    private fun initTab(defaultItem:Int) {
        val navigator = CommonNavigator(context)
        // With adjust mode off, titles keep their own width instead of sharing the bar width
        // equally.
        navigator.isAdjustMode = false
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return magicTabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ScaleColorPagerTitleView(context)
                colorTransitionPagerTitleView.minScale = 0.9f
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                colorTransitionPagerTitleView.text = magicTabList[index]

                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.color_tab_normal)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.color_app_theme)
                colorTransitionPagerTitleView.setOnClickListener {
                    binding.vpContent.currentItem = index
                }
                return colorTransitionPagerTitleView

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth below: 20 dp wide, 4 dp tall,
                // 2 dp corner radius, raised 2 dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setColors(ContextCompat.getColor(context, R.color.color_app_theme))
                indicator.lineHeight =  ConvertUtils.dp2px(4f).toFloat()
                indicator.roundRadius =  ConvertUtils.dp2px(2f).toFloat()
                indicator.yOffset =  ConvertUtils.dp2px(2f).toFloat()
                indicator.lineWidth =  ConvertUtils.dp2px(20f).toFloat()
                return indicator
            }
        }
        // Keeps every page alive while swiping. For example, 4 tabs give a limit of 3; with 0 or 1
        // tab it stays 1.
        binding.vpContent.offscreenPageLimit =
            if (mFragmentList.size > 1) mFragmentList.size - 1 else 1
        binding.miType.setNavigator(navigator)
        // Ties the indicator to the pager's scroll and selection so the tab highlight follows
        // swipes.
        ViewPagerHelper.bind(binding.miType, binding.vpContent)
        binding.vpContent.adapter = CommonViewPagerAdapter(
            childFragmentManager,
            mFragmentList
        )
        // Set after the adapter so the page exists. This selects the tab matched to vipCode in
        // initData.
        binding.vpContent.currentItem = defaultItem
    }

    fun rePay()
    {
        this.let {
            // The cast holds because only AddCloudPhoneDetailFragment pages are added to
            // mFragmentList.
            var currentFragment = mFragmentList?.get(binding.vpContent.currentItem)
            (currentFragment as AddCloudPhoneDetailFragment).showConfirmOrderDialog()
        }
    }

    override fun requestPayResult(orderNo: String, totalAmount: String, payWays: Int) {
        // Each order gets its own dialog, so it shows and copies that order, and its checks start
        // from the first.
        reqCount = 1
        payResultDialog =
            PayResultDialog.newInstance(
                requestContext(),
                totalAmount,
                payWays,
                object : CommonCallBack {
                    override fun callback(position: Int) {
                        // Position 0 returns to MainActivity, keeping it open. Position 1 copies
                        // the order number and requests the "wx_kf_url" config, which the
                        // liveDataSysConfigValue observer turns into opening customer service. Any
                        // other position reopens the current tab's order confirmation.
                        when (position) {
                            0 -> {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    ActivityUtils.finishToActivity(
                                        MainActivity::class.java,
                                        false
                                    )
                                }, 200)
                            }
                            1 -> {
                                ClipboardUtils.copyText(orderNo)
                                Utils.showToast("订单号已复制到剪切板")
                                Handler(Looper.getMainLooper()).postDelayed({
                                    viewModel.requestSysConfigValue("wx_kf_url")
                                }, 200)
                            }
                            else -> {
                                rePay()
                            }
                        }
                    }

                    // The dialog's close action asks for confirmation first, warning that the
                    // result cannot be followed once it is closed. Only confirming dismisses it,
                    // which also ends polling.
                    override fun callback() {
                        CommonCenterDialog.newInstance(
                            requestContext(),
                            "温馨提示",
                            false,
                            "云手机正在分配中，关闭弹窗将无法准确获取结果，是否继续退出？",
                            object : CommonCallBack {
                                override fun callback() {
                                    payResultDialog?.dismissDialog()
                                }
                            }
                        ).showDialog()
                    }

                }
            )
        payResultDialog?.showDialog()
        // Starts the first check, whose reply goes to the liveDataPayResult observer.
        viewModel.requestPayResult(orderNo)
    }

}
