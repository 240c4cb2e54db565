/*
 * Builds the file upload screen: a title bar with a link to the transfer list, and three tabs for
 * local apps, install packages and local files backed by a ViewPager. newInstance pairs device
 * codes with names into DeviceInfo entries and stores them and the product flags in the arguments
 * bundle. The lazy fields read these back on first use, which must happen after the arguments are
 * set. initData wires the title bar, then initIndication builds the tab titles and the page
 * fragments, and each page receives the same device list and flags.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.king.frame.mvvmframe.base.BaseViewModel
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.DeviceInfo
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.CommonViewPagerAdapter
import com.nordanix.cloudphone.common.widget.ScaleColorPagerTitleView
import com.nordanix.cloudphone.databinding.FragmentUploadBinding
import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.nordanix.cloudphone.common.base.BaseNewFragment

@AndroidEntryPoint
class UploadMainFragment : BaseNewFragment<BaseViewModel, FragmentUploadBinding>() {
    private val hasHW by lazy { requireArguments().getBoolean("hasHW") } // 是否有华为账户产品
    private val isHW by lazy { requireArguments().getBoolean("isHW") }// 是否为华为账户产品
    private val hasOther by lazy { requireArguments().getBoolean("hasOther") }// 是否有独享或共享产品
    /**
     * Tab titles; their indexes must line up with mFragmentList, since tapping tab i switches the
     * pager to page i.
     */
    private val magicTabList = ArrayList<String>()
    private var mFragmentList = ArrayList<Fragment>()
    /**
     * Non-null asserted, so the fragment has to be created through newInstance for the list to be
     * present.
     */
    private val deviceInfoList by lazy { requireArguments().getParcelableArrayList<DeviceInfo>("deviceInfoList")!! }


    override fun getLayoutId(): Int {
        return R.layout.fragment_upload
    }

    override fun initData(savedInstanceState: Bundle?) {

        //标题设置
        binding.title.ivBack.setOnClickListener { back() }
        binding.title.tvTitle.text = "文件上传"
        binding.title.tvRight.text = "传输列表"
        binding.title.tvRight.setCompoundDrawables(
            null,
            null,
            Utils.getDrawable(
                requestContext(),
                R.mipmap.icon_transmission_list
            ),
            null
        )
        binding.title.tvRight.visibility = View.VISIBLE
        // Opens the transfer list, passing an explicit null for chosen apps together with the full
        // device list.
        binding.title.tvRight.setOnClickListener {
            //跳转至传输列表
            val intent = Intent(requireContext(), UploadActivity::class.java)
            intent.putParcelableArrayListExtra("chooseApps", null)
            intent.putParcelableArrayListExtra("deviceInfoList", deviceInfoList)
            startActivity(intent)
        }
        initIndication()
    }

    //初始化指引相关
    private fun initIndication() {
        magicTabList.add("本机应用")
        magicTabList.add("安装包")
        magicTabList.add("本机文件")
        val commonNavigator = CommonNavigator(context)
        // getCount reads magicTabList.size, so the titles have to be added before the navigator
        // lays out its tabs.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return magicTabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val page = ScaleColorPagerTitleView(context)
                // Unselected titles shrink to 90% scale and turn gray; the selected one is drawn
                // at full size in black.
                page.minScale = 0.9f
                page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                page.text = magicTabList[index]
                page.normalColor = ContextCompat.getColor(context, R.color.color_gray)
                page.selectedColor = ContextCompat.getColor(context, R.color.black)
                // Tapping a title moves the pager to that page; the opposite direction, pager to
                // indicator, is handled by ViewPagerHelper below.
                page.setOnClickListener { binding.vpContent.currentItem = index }
                return page
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 28dp rather than at the
                // title's width; all of these sizes are dp values converted to pixels.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(context, R.color.color_app_theme))
                indicator.lineHeight = ConvertUtils.dp2px(4F)
                    .toFloat()
                indicator.roundRadius = ConvertUtils.dp2px(2F).toFloat()
                indicator.yOffset = ConvertUtils.dp2px(4F).toFloat()
                indicator.lineWidth = ConvertUtils.dp2px(28F)
                    .toFloat()
                return indicator
            }
        }
        mFragmentList.add(LocalAppFragment.newInstance(deviceInfoList, isHW, hasHW, hasOther))
        mFragmentList.add(LocalApkFragment.newInstance(deviceInfoList, isHW, hasHW, hasOther))
        mFragmentList.add(LocalFileFragment.newInstance(deviceInfoList, isHW, hasHW, hasOther))
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate the other two fragments.
        binding.vpContent.offscreenPageLimit = 2
        binding.miType.navigator = commonNavigator
        // Forwards pager scroll and selection events to the indicator so the line follows swipes.
        ViewPagerHelper.bind(binding.miType, binding.vpContent)
        // Uses childFragmentManager so the page fragments are owned by this fragment and follow
        // its lifecycle.
        val adapter = CommonViewPagerAdapter(childFragmentManager, mFragmentList)
        binding.vpContent.adapter = adapter
    }

    companion object {
        fun newInstance(
            instanceCodes: java.util.ArrayList<String>,
            instanceNames: java.util.ArrayList<String>,
            isHW: Boolean,
            hasHW: Boolean,
            hasOther: Boolean
        ): UploadMainFragment {
            val instance = UploadMainFragment()
            val deviceInfoList = ArrayList<DeviceInfo>()
            // Codes drive the loop and names are read at the same index, so instanceNames must
            // hold at least as many entries; for example, codes [a, b] with names [x, y] give
            // DeviceInfo(a, x) and DeviceInfo(b, y).
            instanceCodes.forEachIndexed { index, id ->
                deviceInfoList.add(
                    DeviceInfo(id, instanceNames[index])
                )
            }
            instance.arguments = Bundle().apply {
                putParcelableArrayList("deviceInfoList", deviceInfoList)
                putBoolean("isHW", isHW)
                putBoolean("hasHW", hasHW)
                putBoolean("hasOther", hasOther)
            }
            return instance
        }
    }
}
