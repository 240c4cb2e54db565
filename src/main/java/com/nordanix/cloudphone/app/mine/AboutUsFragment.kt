/*
 * Builds the about screen: it sets the title, shows a version line made from the app's version
 * name and the device brand, and wires the agreement, privacy and relief links. Each link opens
 * WebViewActivity with a "title" extra that names the page to load.
 */
package com.nordanix.cloudphone.app.mine

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.mvvm.viewmodel.MineViewModel
import com.nordanix.cloudphone.common.util.CloudPhoneUtils
import com.nordanix.cloudphone.databinding.FragmentAboutUsBinding
import com.nordanix.cloudphone.common.base.BaseNewFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutUsFragment : BaseNewFragment<MineViewModel, FragmentAboutUsBinding>() {


    companion object {
        fun newInstance(): AboutUsFragment {
            return AboutUsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_us
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.title.ivBack.setOnClickListener {
            back()
        }
        binding.title.tvTitle.text = "关于我们"
        // For example, version name 1.2.0 on a device whose brand is "brand" shows
        // "当前版本：1.2.0(brand)".
        binding.tvVersion.text = "当前版本：${AppUtils.getAppVersionName()}(${Build.BRAND})"

        CloudPhoneUtils.changeAlpha(binding.tvAgreement, binding.tvPrivacy, binding.tvRelief)

        // Global debouncing is shared by every view that uses it, so two quick taps on different
        // links open only one web page. The three handlers differ only in the "title" value.
        ClickUtils.applyGlobalDebouncing(binding.tvAgreement) {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("title", "agreement")
            startActivity(intent)
        }
        ClickUtils.applyGlobalDebouncing(binding.tvPrivacy) {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("title", "privacy")
            startActivity(intent)
        }

        ClickUtils.applyGlobalDebouncing(binding.tvRelief) {
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("title", "relief")
            startActivity(intent)
        }

    }

}
