/*
 * Robolectric tests of the login screen against the fake backend that BackendRule provides. The
 * top-level helpers open the screen the way a logout relaunches SplashActivity, type into fields,
 * tap views, read the last toast, the stored token and the next started activity, and register
 * accounts on the backend. The password and Mine tests reuse these helpers. Each test drives the
 * UI and waits with waitFor for the asynchronous replies. It then checks both what the app saved
 * through SPUtils and what the backend recorded.
 */
package com.nordanix.cloudphone.app.login

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import backend.LoginApi.register
import com.blankj.utilcode.util.SPUtils
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.screen
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.app.splash.SplashActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.waitFor
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The login screen, as Utils.reLogin opens it. */
fun loginScreen(): AppCompatActivity = Robolectric.buildActivity(
    SplashActivity::class.java, Intent().putExtra("LOGIN_OUT", 1)
).setup().get().also {
    // The permission is granted only after setup() has returned. The screen is therefore created
    // without it, and every step the test takes afterwards runs with it granted.
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
}

/**
 * A null text is passed when the backend holds no SMS code for a number. TextView treats null as
 * empty text, so the field is left blank.
 */
fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)

/** A tap after the app's global click debouncing has let go. */
fun Activity.tap(id: Int) {
    idleFor(1)
    findViewById<View>(id).performClick()
}

/** The text of the last toast (blankj ToastUtils shows it in a view of its own). */
fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** The code, the new password and its repetition on the reset/set/change password screen, then submit. */
fun Activity.newPassword(code: String?, password: String, again: String = password) {
    type(R.id.etVerifyCode, code)
    type(R.id.etPwd, password)
    type(R.id.etPwd2, again)
    tap(R.id.btnSubmit)
}

/**
 * SPUtils.getString returns an empty string when the key is absent. The tests read that as "not
 * signed in" and wait for any non-empty value.
 */
fun token(): String = SPUtils.getInstance().getString("SP_LOGIN_TOKEN")

/**
 * This takes the next recorded activity start off the application's queue. Two calls therefore
 * never return the same intent, and a call returns null once none are left. Tests use
 * peekNextStartedActivity where the intent has to stay queued for a later read.
 */
fun nextStarted(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

/** An account the backend already has. */
fun BackendRule.account(phone: String, password: String? = null) = backend.register(phone).also { it.password = password }

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun smsCodeLogsInAfterTheAgreementIsAcceptedAndANewAccountSetsItsPassword() {
        val activity = loginScreen()
        activity.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        val getCode = activity.findViewById<TextView>(R.id.tvGetCode)
        // The code request goes out on this click. The test waits until the label starts with the
        // resend text before it reads smsCodes for the number.
        getCode.performClick()
        waitFor { getCode.text.startsWith("重新发送") }
        // The login button is clicked directly below rather than through tap(), so the debouncing
        // idle is done here by hand.
        idleFor(1)
        activity.findViewById<EditText>(R.id.etVerifyCode).setText(server.backend.smsCodes["13800000001"])
        activity.findViewById<View>(R.id.btnLogin).performClick()
        // the agreement is not ticked yet: the tip dialog asks for it
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { SPUtils.getInstance().getString("SP_LOGIN_TOKEN").isNotEmpty() }
        // single() throws unless the backend holds exactly one user, so this line also checks that
        // the SMS login created just one account.
        assertEquals(server.backend.users.single().token, SPUtils.getInstance().getString("SP_LOGIN_TOKEN"))
        assertTrue(SPUtils.getInstance().getBoolean("SP_AGREE_AGREEMENT"))
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // a new account goes on to set its password
        val next = shadowOf(activity).nextStartedActivity
        // The started intent carries the set-password fragment key rather than pointing at
        // MainActivity. This is the branch taken for an account that has no password yet.
        assertEquals("FRAGMENT_SET_PASSWORD", next.getStringExtra("EXTRA_FRAGMENT"))
        val setPassword = screen(next)
        setPassword.tap(R.id.tvGetCode)
        waitFor { server.backend.smsCodes["13800000001"] != null }
        // The code typed is whatever the backend holds for the number at this moment.
        setPassword.newPassword(server.backend.smsCodes["13800000001"], "abc123")
        // The start of MainActivity is read from the application's queue through nextStarted(),
        // not from the login activity's shadow.
        waitFor { nextStarted()?.component?.className == MainActivity::class.java.name }
        assertEquals("已成功设置密码！", lastToast())
        assertEquals("abc123", server.backend.users.single().password)
    }

    @Test
    fun passwordLoginRefusesAWrongPassword() {
        val user = server.account("13800000002", "abc123")
        val activity = loginScreen()
        // Tapped before any typing. Unlike the SMS test, this test ticks llTip itself, so no tip
        // dialog has to be confirmed.
        activity.tap(R.id.tvLoginWay)
        activity.tap(R.id.llTip)
        activity.type(R.id.etPhone, "13800000002")
        activity.type(R.id.etPwd, "abc124")
        activity.tap(R.id.btnLogin)
        waitFor { lastToast() == "账号或密码错误" }
        // A refused login must not store any token, so the stored value is still the empty
        // default.
        assertEquals("", token())
        // The retry happens on the same screen with the right password, so the earlier failure
        // must leave the form usable.
        activity.type(R.id.etPwd, "abc123")
        activity.tap(R.id.btnLogin)
        waitFor { token().isNotEmpty() }
        assertEquals(user.token, token())
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /** Binds [phone] on the bind screen with the code the backend sent it. */
    private fun bindPhone(activity: Activity, phone: String) {
        activity.type(R.id.etPhone, phone)
        activity.tap(R.id.tvGetCode)
        // The test waits on the sent toast rather than on smsCodes, so the code is read only after
        // the app has reported the send.
        waitFor { lastToast() == "验证码已发送至您的手机" }
        activity.type(R.id.etVerifyCode, server.backend.smsCodes[phone])
        activity.tap(R.id.btnBind)
    }

    @Test
    fun weChatLoginBindsAPhoneAndSignsIn() {
        val user = server.account("13800000003")
        val activity = loginScreen()
        activity.tap(R.id.ivWechat)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        // not bound yet: the app asks for a phone to bind
        waitFor { idleFor(1); activity.supportFragmentManager.findFragmentById(R.id.container) is BindMobileFragment }
        bindPhone(activity, "13800000003")
        waitFor { token().isNotEmpty() }
        assertEquals(user.token, token())
        // The WeChat binding is stored under key 2 of unionIds, and the saved login platform is
        // also 2. For QQ below, the keys are 1 and 3.
        assertTrue(user.unionIds[2] != null)
        assertEquals(2, SPUtils.getInstance().getInt("SP_LOGIN_PLATFORM"))
        // The !! calls make the test fail at once if no activity start is queued.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun theWeChatAccountToBindIsKeptWhenTheScreenIsRecreated() {
        val user = server.account("13800000005")
        val intent = Intent().putExtra("LOGIN_OUT", 1)
        // The controller is kept, rather than built through loginScreen(), because its lifecycle
        // is driven by hand below.
        val login = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        login.get().tap(R.id.ivWechat)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { idleFor(1); login.get().supportFragmentManager.findFragmentById(R.id.container) is BindMobileFragment }
        // the system ends the app in the background, then brings the bind screen back from the state it saved
        val saved = Bundle()
        // The steps follow the system's order for a screen going to the background: pause, stop,
        // save state, then destroy. The bundle therefore holds what the bind screen saved.
        login.pause().stop().saveInstanceState(saved).destroy()
        // setup(saved) hands the bundle to the new activity, so the bind fragment has to rebuild
        // itself from it.
        val again = Robolectric.buildActivity(SplashActivity::class.java, intent).setup(saved).get()
        bindPhone(again, "13800000005")
        waitFor { token().isNotEmpty() }
        // The binding must still reach the WeChat account chosen before the screen was recreated.
        assertTrue(user.unionIds[2] != null)
    }

    @Test
    fun qqLoginOfABoundAccountSignsInAtOnce() {
        val user = server.account("13800000004")
        val activity = loginScreen()
        // the QQ user who authorises on this device has bound this account before
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                user.unionIds[1] = data!!["unionid"]!!
            }
            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
        })
        activity.tap(R.id.llTip)
        activity.tap(R.id.ivQQ)
        // No bind screen is expected: the only thing waited for is the start of MainActivity.
        waitFor { idleFor(1); nextStarted()?.component?.className == MainActivity::class.java.name }
        assertEquals(user.token, token())
        assertEquals(3, SPUtils.getInstance().getInt("SP_LOGIN_PLATFORM"))
    }

    @Test
    fun aMissingOrBadPhoneNumberIsRefusedBeforeAnyRequest() {
        val activity = loginScreen()
        activity.tap(R.id.llTip)
        activity.type(R.id.etVerifyCode, "123456")
        // There are three cases. An empty number gets the enter-number tip. 12800000006 has 11
        // digits but starts with 12. 1380000000 has only 10 digits. Both of those get the
        // wrong-number tip.
        for ((phone, tip) in listOf("" to "请输入手机号！", "12800000006" to "手机号错误，请重新输入！", "1380000000" to "手机号错误，请重新输入！")) {
            activity.type(R.id.etPhone, phone)
            for (button in listOf(R.id.tvGetCode, R.id.btnLogin)) {
                // The toast record is cleared before each tap, so the check below cannot pass on a
                // toast left by an earlier case.
                ShadowToast.reset()
                activity.tap(button)
                // The toast is read right after the tap, with no wait, so the check has to be done
                // locally before any request.
                assertEquals(tip, lastToast())
            }
        }
        // Neither button may reach the backend in any case: no code was sent and no account was
        // created.
        assertTrue(server.backend.smsCodes.isEmpty() && server.backend.users.isEmpty())
    }
}
