package com.nordanix.cloudphone.app.login

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.splash.SplashActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val server = BackendRule()

    /** The login screen, as Utils.reLogin opens it. */
    private fun loginScreen() = Robolectric.buildActivity(
        SplashActivity::class.java, Intent().putExtra("LOGIN_OUT", 1)
    ).setup().get().also {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    @Test
    fun smsCodeLogsInAfterTheAgreementIsAccepted() {
        val activity = loginScreen()
        activity.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        val getCode = activity.findViewById<TextView>(R.id.tvGetCode)
        getCode.performClick()
        waitFor { getCode.text.startsWith("重新发送") }
        idleFor(1)
        activity.findViewById<EditText>(R.id.etVerifyCode).setText(server.backend.smsCodes["13800000001"])
        activity.findViewById<View>(R.id.btnLogin).performClick()
        // the agreement is not ticked yet: the tip dialog asks for it
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { SPUtils.getInstance().getString("SP_LOGIN_TOKEN").isNotEmpty() }
        assertEquals(server.backend.users.single().token, SPUtils.getInstance().getString("SP_LOGIN_TOKEN"))
        assertTrue(SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT"))
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // a new account goes on to set its password
        assertEquals("FRAGMENT_SET_PASSWORD", shadowOf(activity).nextStartedActivity.getStringExtra("EXTRA_FRAGMENT"))
    }
}
