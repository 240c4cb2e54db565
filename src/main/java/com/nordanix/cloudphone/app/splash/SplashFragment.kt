/*
 * Decides where the app goes after launch. On the first open, when SP_FIRST_OPEN is absent or
 * true, it shows a privacy dialog. Agreeing stores both flags, runs App.initAll if the app is not
 * yet initialised and swaps to login. Declining finishes the activity, and the string callback
 * opens a WebViewActivity titled with the given text. Otherwise a two-second timer is armed; it is
 * started in onResume and cancelled in onPause. When it finishes, it reads the saved token and
 * picks either login or MainActivity.
 */
package com.nordanix.cloudphone.app.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.blankj.utilcode.util.SPUtils
import com.king.frame.mvvmframe.base.BaseViewModel
import com.nordanix.cloudphone.App
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.WebViewActivity
import com.nordanix.cloudphone.app.login.LoginFragment
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.common.base.BaseNewFragment
import com.nordanix.cloudphone.common.base.CommonCallBack
import com.nordanix.cloudphone.common.util.DialogUtils
import com.nordanix.cloudphone.databinding.FragmentSplashBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashFragment : BaseNewFragment<BaseViewModel, FragmentSplashBinding>() {

    companion object {
        fun newInstance() = SplashFragment()
    }

    override fun getLayoutId() = R.layout.fragment_splash

    /**
     * This is non-null only while a countdown is armed, and onResume and onPause act on it, so on
     * the first-open path they do nothing.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The timer runs for 2000 ms in total with 1000 ms ticks, and only onFinish does any work.
        val timer = object : CountDownTimer(2000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Cleared first so that a later onResume does not start the finished timer again.
                countDownTimer = null
                val token = SPUtils.getInstance().getString("SP_LOGIN_TOKEN")
                // A missing token, an empty token and the literal "logout" token are all treated
                // as signed out.
                if (token.isNullOrEmpty() || token == "logout") {
                    replaceFragment(LoginFragment.newInstance())
                } else {
                    simpleJump(MainActivity::class.java)
                }
            }
        }
        // 首次打开时显示隐私协议弹窗
        if (SPUtils.getInstance().getBoolean("SP_FIRST_OPEN", true)) {
            DialogUtils.showPrivacyPolicyDialog(requireActivity(), object : CommonCallBack {
                override fun callback(confirm: Boolean) {
                    if (confirm) {
                        SPUtils.getInstance().put("SP_FIRST_OPEN", false)
                        SPUtils.getInstance().put("SP_AGREE_AGREEMENT", true)
                        if (!App.isInit) App.initAll()
                        replaceFragment(LoginFragment.newInstance())
                    } else {
                        requireActivity().finish()
                    }
                }

                override fun callback(data: String) {
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("title", data)
                    startActivity(intent)
                }
            }).showDialog()
        } else {
            // Started in onResume and cancelled in onPause, so it never fires while the splash is
            // left; coming back runs the two seconds again.
            countDownTimer = timer
        }
    }

    override fun onResume() {
        super.onResume()
        countDownTimer?.start()
    }

    override fun onPause() {
        countDownTimer?.cancel()
        super.onPause()
    }
}
