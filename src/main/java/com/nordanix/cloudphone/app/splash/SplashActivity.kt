/*
 * Hosts the start screen. It first makes the status bar translucent with dark icons, then puts
 * either the login page or the splash page into the container. The login page is chosen when the
 * launching intent carries LOGIN_OUT equal to 1, and the splash page is chosen otherwise,
 * including when the extra is missing.
 */
package com.nordanix.cloudphone.app.splash

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.king.frame.mvvmframe.base.BaseViewModel
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.LoginFragment
import com.nordanix.cloudphone.common.base.BaseNewActivity
import com.nordanix.cloudphone.common.base.BaseNewFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashActivity : BaseNewActivity<BaseViewModel, ViewDataBinding>() {

    override fun getLayoutId() = R.layout.activity_splash

    override fun initData(savedInstanceState: Bundle?) {
        // 透明状态栏，暗色图标
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // 收到登出通知时操作
        val isLogout = intent.getIntExtra("LOGIN_OUT", 0) == 1
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the earlier fragment and replacing it again would throw that state away.
        if (savedInstanceState == null) {
            val fragment: BaseNewFragment<*, *> = if (isLogout) {
                LoginFragment.newInstance()
            } else {
                SplashFragment.newInstance()
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        }
    }
}
