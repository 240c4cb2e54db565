package com.nordanix.cloudphone.app.splash

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.LoginFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun startWithPrivacyDialog() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun acceptingThePrivacyDialogOpensLoginAndIsRemembered() {
        val activity = startWithPrivacyDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment)
        assertFalse(SPUtils.getInstance().getBoolean("SP_FIRST_OPEN", true))
        assertTrue(SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT"))
    }

    @Test
    fun decliningThePrivacyDialogFinishesTheSplash() {
        val activity = startWithPrivacyDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(SPUtils.getInstance().getBoolean("SP_FIRST_OPEN", true))
    }
}
