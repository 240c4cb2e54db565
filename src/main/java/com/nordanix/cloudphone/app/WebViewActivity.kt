/*
 * Everything is wired up in initData before the single loadUrl call, so the listeners already see
 * the first page's events. onDestroy destroys the WebView before the base activity's own onDestroy
 * runs.
 */
package com.nordanix.cloudphone.app

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.king.frame.mvvmframe.base.BaseViewModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.base.BaseNewActivity
import com.nordanix.cloudphone.databinding.ActivityWebViewBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 网页: shows the "url" extra, or else the app's own page named by the "title" extra
 * (agreement, privacy, relief, vip, authorize, transfer: assets/<title>.html). The bar shows the
 * page's own title.
 */
@AndroidEntryPoint
class WebViewActivity : BaseNewActivity<BaseViewModel, ActivityWebViewBinding>() {

    override fun getLayoutId() = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url")
        binding.ivBack.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Fires for every finished page, later navigations included; once hidden, the loading
            // view stays gone.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.llLoading.visibility = View.GONE
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            // This title is the page's, not the extra, so the bar follows whatever each loaded
            // page reports.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                binding.tvTitle.text = title
            }
        }
        binding.webView.loadUrl(if (url.isNullOrEmpty()) "file:///android_asset/$title.html" else url)
    }

    override fun onDestroy() {
        // Frees the WebView's native resources; the view must not be used after this.
        binding.webView.destroy()
        super.onDestroy()
    }
}
