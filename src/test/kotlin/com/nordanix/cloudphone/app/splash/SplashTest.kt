/*
 * Robolectric tests of SplashActivity's first-run privacy dialog and of its timed hand-off to the
 * login screen. The first two tests go through startWithPrivacyDialog. They then click a button in
 * the dialog's layout and check what R.id.container holds, whether the activity is finishing and
 * what SPUtils stored. The third test presets the preferences so that no dialog appears and the
 * splash leads to login. It then checks that the splash wait does not pass while the activity is
 * stopped, and clears the preferences it set in a finally block.
 */
package com.nordanix.cloudphone.app.splash

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.LoginFragment
import com.nordanix.cloudphone.idleFor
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
    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the work posted during startup. The assertion stops the test here if no dialog is
     * showing by then.
     */
    private fun startWithPrivacyDialog() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun acceptingThePrivacyDialogOpensLoginAndIsRemembered() {
        val activity = startWithPrivacyDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // The click's effects reach the fragment manager only once the looper runs its queued
        // tasks, so the checks below would see the old fragment without this.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is LoginFragment)
        // The default of true means that reading false proves the flag was written, not merely
        // absent.
        assertFalse(SPUtils.getInstance().getBoolean("SP_FIRST_OPEN", true))
        assertTrue(SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT"))
    }

    @Test
    fun decliningThePrivacyDialogFinishesTheSplash() {
        val activity = startWithPrivacyDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
        // Still reading the default of true shows that declining never wrote the first-open flag.
        assertTrue(SPUtils.getInstance().getBoolean("SP_FIRST_OPEN", true))
    }

    @Test
    fun theSplashWaitsItsTwoSecondsAgainWhenTheUserComesBack() {
        // With first open already done, no privacy dialog appears; with no token, the splash's
        // next screen is login.
        SPUtils.getInstance().put("SP_FIRST_OPEN", false)
        SPUtils.getInstance().remove("SP_LOGIN_TOKEN")
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            // left within the two seconds (Home), and back after a while
            splash.pause().stop()
            idleFor(3)
            // The splash fragment is still shown after more than its two seconds, so the wait did
            // not run while the activity was stopped.
            assertTrue(splash.get().supportFragmentManager.findFragmentById(R.id.container) is SplashFragment)
            splash.start().resume()
            idleFor(3)
            assertTrue(splash.get().supportFragmentManager.findFragmentById(R.id.container) is LoginFragment)
        } finally {
            SPUtils.getInstance().clear()
        }
    }
}
